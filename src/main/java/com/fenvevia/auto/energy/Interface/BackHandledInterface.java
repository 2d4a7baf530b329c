package com.fenvevia.auto.energy.Interface;

import com.fenvevia.auto.energy.fragment.BackHandledFragment;

public interface BackHandledInterface {  

    public abstract void setSelectedFragment(BackHandledFragment backHandledFragment);  
}
