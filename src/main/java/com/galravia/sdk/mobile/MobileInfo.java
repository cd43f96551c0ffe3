/*
 * Plain public fields describing a device: brand, model, OS, UUID, screen dpi and size, and CPU
 * type and frequency.
 */
package com.galravia.sdk.mobile;

public class MobileInfo {
	public String MobileBrand;
	public String MobileModel;
	public String OSVesion;
	public String UUID;
	public float ScreenDpi;
	public int ScreenW;
	public int ScreenH;
	public String CpuType;
	public String CpuFrequency;
}
