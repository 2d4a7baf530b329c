package com.fenvevia.auto.energy;

/** 自动生成的,构建配置类 */ 
public final class BuildConfig {
	public static final boolean DEBUG = true;
}
