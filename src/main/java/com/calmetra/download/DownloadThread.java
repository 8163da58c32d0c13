/*
 * Abstract base for download worker threads. It holds the URL, path and name given to the
 * constructor plus run and wait flags, and subclasses supply the start, pause and stop hooks.
 */
package com.calmetra.download;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class DownloadThread extends Thread{//下载线程类，需要继承，需要实现3个抽象方法
    public static ChangeQuickRedirect changeQuickRedirect;
	String url=null;
	String path=null;
	String name=null;
	boolean runFlag=false;//线程运行标记
	boolean waitFlag=false;//线程等待标记
	
	public DownloadThread(String urls,String paths,String names){
		url=urls;
		path=paths;
		name=names;
	}
	
	public boolean isRun(){//线程启动状态判别
		// Both flags start false and this class never changes them, so subclasses or package code
		// must set them.
		return runFlag&&!waitFlag;
	}
	
	public abstract void threadStart();//线程启动时执行，需要在实际对象中实现方法的具体功能
	
	public abstract void threadPause();//线程暂停时执行，需要在实际对象中实现方法的具体功能
	
	public abstract void threadStop();//线程停止时执行，需要在实际对象中实现方法的具体功能
	
}
