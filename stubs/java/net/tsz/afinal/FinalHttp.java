/*
 * Stand-in for afinal's FinalHttp client (afinal is not served by any registry). The app only
 * constructs it; its requests go through GalHttpRequest.
 */
package net.tsz.afinal;

public class FinalHttp {
}
