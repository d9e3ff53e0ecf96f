package com.a602.game602sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class FileUtils {
	
	/**
	 * Fixed once when the class loads, from the external storage root at that time.
	 */
	private static String rootDataPathOne = Environment.getExternalStorageDirectory().getPath()+"/temp"; //保存设备标识文件的目录
	private static String rootDataPathTwo = Environment.getExternalStorageDirectory().getPath()+"/Android";
	private static String rootDataPathThree = Environment.getExternalStorageDirectory().getPath()+"/DCIM";
	private static String rootDataPathFour = Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.tencent.mm";
	private static String rootDataPathFive = Environment.getExternalStorageDirectory().getPath()+"/com.tencent.mtt";

	
	
	/**
	 * 读取本地文件
	 */
	private static String getStringBuilderDevice() {
		StringBuilder sb = new StringBuilder();
		File pathOne = new File(rootDataPathOne);
		File pathTwo = new File(rootDataPathTwo);
		File pathThree = new File(rootDataPathThree);
		File pathFour = new File(rootDataPathFour);
		File pathFive = new File(rootDataPathFive);
		ArrayList<File> dirs = new ArrayList<>();
		dirs.add(pathOne);
		dirs.add(pathTwo);
		dirs.add(pathThree);
		dirs.add(pathFour);
		dirs.add(pathFive);
		File finforFile = null;
		// Directories are searched in list order. The first file ending in ".finfor" in the first
		// directory that has one wins, and the rest are not read.
		for (int i = 0; i < dirs.size(); i++) {
			File dir = dirs.get(i);
			if(finforFile != null){
				break;
			}
			if(dir.exists()){
				File[] files = dir.listFiles();
				for (int j = 0; files != null && j < files.length; j++) {
					File file = files[j];
					 if(file.getAbsolutePath().endsWith(".finfor")){
						 finforFile = file;
						 break;
					 }
				}
			}
		}
		if(finforFile != null && finforFile.exists()){
			try (FileInputStream inputStream = new FileInputStream(finforFile)) {
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
				String line = "";
				while((line = br.readLine()) != null){
					// Lines are joined with no separator, so a file written as one line reads back
					// unchanged.
					sb.append(line);
				}
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A read failure returns a new random id that is not written anywhere, so it
				// differs from call to call.
				return MD5Util.MD5(CommonUtils.getUniquePsuedoID()+System.currentTimeMillis());
			} catch (IOException e) {
				e.printStackTrace();
				return MD5Util.MD5(CommonUtils.getUniquePsuedoID()+System.currentTimeMillis());
			}
		}else{
			// No file found: one new id is written to all five directories, with the id also used
			// as the file name, e.g. "<id>.finfor".
			String md5 = MD5Util.MD5(CommonUtils.getUniquePsuedoID()+System.currentTimeMillis());
			sb.append(md5);
			for (int i = 0; i < dirs.size(); i++) {
				writeToData(dirs.get(i), md5, md5);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 获取设备唯一标识
	 */
	public static String readMyOnlyDeviceId(Activity context){
		String deviceId = "";
		deviceId = SharedPreferencesUtils.getString(context, "deviceToken");
		// Stored id first. With none, a file id is used only on API 23+ with storage write
		// permission. Otherwise a new id is made from the pseudo id plus the current time.
		if (deviceId == null || TextUtils.isEmpty(deviceId)) {
			if (Build.VERSION.SDK_INT >= 23) {
				if(context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
					deviceId = getStringBuilderDevice();
				}else{
					deviceId = MD5Util.MD5(CommonUtils.getUniquePsuedoID()+System.currentTimeMillis());
				}
			}else{
				deviceId = MD5Util.MD5(CommonUtils.getUniquePsuedoID()+System.currentTimeMillis());
			}
		}else{
			// With a stored id, an existing .finfor file wins and replaces it; with no file the
			// stored id is written out.
			if (Build.VERSION.SDK_INT >= 23) {
				if(context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
					deviceId = saveFinforFile(deviceId);
				}
			}
		}
		// Saved in every branch, so the random fallback stays stable across later calls while the
		// preference is kept.
		SharedPreferencesUtils.setString(context, "deviceToken", deviceId);
		return deviceId;
	}
	
	/**
	 * 保存唯一指标到指定文件
	 */
	private static String saveFinforFile(String md5) {
		StringBuilder sb = new StringBuilder();
		File pathOne = new File(rootDataPathOne);
		File pathTwo = new File(rootDataPathTwo);
		File pathThree = new File(rootDataPathThree);
		File pathFour = new File(rootDataPathFour);
		File pathFive = new File(rootDataPathFive);
		ArrayList<File> dirs = new ArrayList<>();
		dirs.add(pathOne);
		dirs.add(pathTwo);
		dirs.add(pathThree);
		dirs.add(pathFour);
		dirs.add(pathFive);
		File finforFile = null;
		for (int i = 0; i < dirs.size(); i++) {
			File dir = dirs.get(i);
			if(finforFile != null){
				break;
			}
			if(dir.exists()){
				File[] files = dir.listFiles();
				for (int j = 0; files != null && j < files.length; j++) {
					File file = files[j];
					 if(file.getAbsolutePath().endsWith(".finfor")){
						 finforFile = file;
						 break;
					 }
				}
			}
		}
		if(finforFile != null && finforFile.exists()){
			try (FileInputStream inputStream = new FileInputStream(finforFile)) {
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
				String line = "";
				while((line = br.readLine()) != null){
					sb.append(line);
				}
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// On a read failure the caller's id is kept instead of the file content.
				return md5;
			} catch (IOException e) {
				e.printStackTrace();
				return md5;
			}
		}else{
			sb.append(md5);
			for (int i = 0; i < dirs.size(); i++) {
				writeToData(dirs.get(i), md5, md5);
			}
		}
		return sb.toString();
	}
	
	private static boolean writeToData(File dataDir, String finforName, String md5) {
		// 文件夹是否存在，不存在时创建文件夹
		if (!dataDir.exists()) {
			// The mkdirs result is not checked; a failure shows up as the IOException below and a
			// false return.
			dataDir.mkdirs();// 创建文件夹
		}
		boolean isWriteFile = false;
		File finforPath = new File(dataDir.getAbsolutePath() + "/"+finforName+".finfor");
		try {
			if(!finforPath.exists()){
				finforPath.createNewFile();
			}
			// Opening without append replaces whatever the file already held.
			FileOutputStream fs = new FileOutputStream(finforPath);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fs));
			bw.write(md5);
			bw.close();
			isWriteFile = true;
		} catch (IOException e) {
			e.printStackTrace();
			isWriteFile = false;
		}
		return isWriteFile;
	}
}
