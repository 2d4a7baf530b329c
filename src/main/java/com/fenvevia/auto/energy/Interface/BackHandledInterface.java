/*
 * Declares how a host is told which back-handling fragment is currently selected.
 */
package com.fenvevia.auto.energy.Interface;

import com.fenvevia.auto.energy.fragment.BackHandledFragment;

public interface BackHandledInterface {  

    void setSelectedFragment(BackHandledFragment backHandledFragment);  
}
