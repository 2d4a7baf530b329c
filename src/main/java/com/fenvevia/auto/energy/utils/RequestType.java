/*
 * Eight request kinds, split into SYNC_ and ASYN_ prefixed groups.
 */
package com.fenvevia.auto.energy.utils;

public enum RequestType {

	SYNC_REQUESTIS, SYNC_REQUESTSTRING, SYNC_REQUESTBITMAP, ASYN_REQUESTIS, ASYN_REQUESTSTRING, ASYN_REQUESTBITMAP, ASYN_EASYPARAMS, ASYN_EASYPOST;

}
