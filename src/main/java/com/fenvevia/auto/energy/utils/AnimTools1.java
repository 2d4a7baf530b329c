/*
 * Sets which icons of a power-flow diagram are visible from one snapshot of grid, battery, load
 * and solar power, battery state of charge and mode. The constructor only stores values and views;
 * check() applies all the rules in one pass. check only ever turns the seven flow icons on, so one
 * shown for an earlier snapshot stays visible unless it is hidden elsewhere. The battery icon is
 * set twice, first by battery power and then by state of charge, and the second setting wins.
 */
package com.fenvevia.auto.energy.utils;

import android.view.View;
import android.widget.ImageView;

import com.fenvevia.auto.energy.R;

/**
 * 动画迭加
 */
public class AnimTools1 {
		float  gridPower;
		float  batteryPower ;
		float loadPower ;
		float soc ;
		float solarPower;
		int mode;

	     ImageView gridIcon;//外电网图标
	     ImageView solarIcon;//太阳能板图标
	     ImageView batteryIcon;//蓄电池图标
	     ImageView loadIcon;//负载图标

	 	    ImageView solarSurplusIcon;//太阳能过剩
		    ImageView gridToBatteryIcon;//外电网进蓄电池
			ImageView  solarToLoadIcon;//太阳能到负载	
			ImageView  batteryChargeIcon;//蓄电池充电
		    ImageView 	gridLoadIcon;//外电网到负载
			ImageView solarToBatteryIcon;//太阳能到蓄电池
			ImageView batteryDischargeIcon;//蓄电池放电
	
	
		

		
		public AnimTools1(float gridPower,float  batteryPower , float loadPower , float solarPower,float soc ,int mode,
						ImageView gridIcon, ImageView solarIcon,  ImageView batteryIcon ,ImageView  loadIcon,
						ImageView solarSurplusIcon,ImageView gridToBatteryIcon, ImageView   solarToLoadIcon, ImageView   batteryChargeIcon, ImageView gridLoadIcon,ImageView solarToBatteryIcon, ImageView batteryDischargeIcon){
	
		  this.gridPower=gridPower;
	      this.batteryPower=batteryPower;
	      this.loadPower =loadPower;
	      this.solarPower=solarPower;
	      this.soc=soc;
	      this.mode=mode;
	      
	      this.gridIcon=gridIcon;
	      this.solarIcon=solarIcon;
	      
	      this.batteryIcon=batteryIcon;
	      this.loadIcon=loadIcon;
	      this.solarSurplusIcon=solarSurplusIcon;
	      this.gridToBatteryIcon=gridToBatteryIcon;
	      this.solarToLoadIcon=solarToLoadIcon;
	      this.batteryChargeIcon=batteryChargeIcon;
	      this.gridLoadIcon=gridLoadIcon;
	      this.solarToBatteryIcon=solarToBatteryIcon; 
	      this.batteryDischargeIcon=batteryDischargeIcon;
		}
		public void check(){
			
		
		       //负载
			  if (loadPower>0) {
	    		                                         loadIcon.setVisibility(View.VISIBLE);
		       }else if(loadPower==0){
		           loadIcon.setVisibility(View.INVISIBLE);
		       }
		       
			  //光伏
		       if (solarPower >0 ) {
		    	   solarIcon.setVisibility(View.VISIBLE);
		       }else if(solarPower  ==0){
		    	   solarIcon.setVisibility(View.INVISIBLE);
		       }
	
		       // Battery sign picks the drawable: positive uses dianchifangdian, negative uses
		       // dianchi_chongdian, and zero hides the icon. Any soc from 0 to 100 later replaces
		       // this.
		       if (batteryPower>0) { 
		    	     batteryIcon.setVisibility(View.VISIBLE);
		    	     batteryIcon.setBackgroundResource(R.drawable.dianchifangdian);
		            
		       }else if(batteryPower==0){
		    	     batteryIcon.setVisibility(View.INVISIBLE);
		      }else if(batteryPower<0){
	    	     batteryIcon.setVisibility(View.VISIBLE);
	    	     batteryIcon.setBackgroundResource(R.drawable.dianchi_chongdian);
	       }
	
		      //蓄电池充电=蓄电池+负载
	          if ( batteryPower>0 & loadPower>0 ) {
	        	  batteryChargeIcon.setVisibility(View.VISIBLE);
	          }
	          //太阳能--->负载
			 if ( (solarPower>0 & loadPower>0 & loadPower>batteryPower-gridPower) & (gridPower<0)) {
			       solarToLoadIcon.setVisibility(View.VISIBLE);
			 }else if((solarPower>0 & gridPower>=0 &loadPower>0) & (loadPower>batteryPower )){
			       solarToLoadIcon.setVisibility(View.VISIBLE);
		     } 
			
			 //电网--->负载
			  if ((gridPower<0 & loadPower>batteryPower+solarPower & loadPower>0) & (batteryPower>0)) {
	        	    gridLoadIcon.setVisibility(View.VISIBLE);
			  }else if(  (gridPower<0    & loadPower>0 &batteryPower<=0) & (loadPower>solarPower) ){				
			        gridLoadIcon.setVisibility(View.VISIBLE);
		       } 			
		
			  //光伏--->电池
			    if ((solarPower>0) & (batteryPower<0)  & solarPower-loadPower>0) {
	        	     solarToBatteryIcon.setVisibility(View.VISIBLE);
			    }
			   //光伏过剩
			    if ((solarPower>0) & (gridPower>0)   & solarPower-loadPower+batteryPower>0) {
	        	     solarSurplusIcon.setVisibility(View.VISIBLE);
			    }
		
			 //蓄电池放电（电网  充电 电池）
			    if ((gridPower <0)&(batteryPower<0) & -gridPower-loadPower+solarPower>0) {
	        	     batteryDischargeIcon.setVisibility(View.VISIBLE);
			    }  	    
		       //外电网进电池    光伏模式模式
			  if(batteryPower>0 & gridPower >0 & batteryPower+solarPower> loadPower ){
				// Even when the power test holds, this icon appears only in mode 5.
				if (mode==5) {
					  gridToBatteryIcon.setVisibility(View.VISIBLE);
			  	} 
			  } 
		 //蓄电池电量百分数 
		if (soc==0) {
			       batteryIcon.setVisibility(View.VISIBLE);
                   batteryIcon.setBackgroundResource(R.drawable.battery_0); 
	    }
			 if (soc>0&&soc<15) {
			       batteryIcon.setVisibility(View.VISIBLE);
                   batteryIcon.setBackgroundResource(R.drawable.battery_15); 
	    }
			if (soc>=15&&soc<25) {
			       batteryIcon.setVisibility(View.VISIBLE);
                   batteryIcon.setBackgroundResource(R.drawable.battery_25); 
	    }
			if (soc>=25&&soc<40) {
			       batteryIcon.setVisibility(View.VISIBLE);
                   batteryIcon.setBackgroundResource(R.drawable.battery_40); 
	    }
			if (soc>=40&&soc<50) {
			       batteryIcon.setVisibility(View.VISIBLE);
                   batteryIcon.setBackgroundResource(R.drawable.battery_50); 
	    }
			if (soc>=50&&soc<65) {
			       batteryIcon.setVisibility(View.VISIBLE);
                   batteryIcon.setBackgroundResource(R.drawable.battery_65); 
	    }
			if (soc>=65&&soc<80) {
			       batteryIcon.setVisibility(View.VISIBLE);
                   batteryIcon.setBackgroundResource(R.drawable.battery_75); 
	    }
			if (soc>=80&&soc<95) {
			       batteryIcon.setVisibility(View.VISIBLE);
                   batteryIcon.setBackgroundResource(R.drawable.battery_85); 
	    }
			if (soc>=95&&soc<100) {
			       batteryIcon.setVisibility(View.VISIBLE);
                   batteryIcon.setBackgroundResource(R.drawable.battery_95); 
	    }
			if (soc==100) {
			       batteryIcon.setVisibility(View.VISIBLE);
                   batteryIcon.setBackgroundResource(R.drawable.battery_100); 
		}			
	}
}
