/*
 * Stores one signed-in user's profile, login flag and area choices as string and boolean values in
 * a private SharedPreferences file, with each getter and setter pair sharing one key constant.
 * Getters fall back to "" for strings and false for booleans when a key was never written. Each
 * instance holds a single Editor that every setter reuses. Every setter commits at once, so the
 * value is on disk before the setter returns.
 */
package com.easemob.easeui.max.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	/**
	 * sp and editor are both set in the constructor, and every method depends on them.
	 */
	private SharedPreferences sp; 
	private SharedPreferences.Editor editor; 
	public static final String UID = "uid";
	public static final String username = "username";
	public static final String nickname = "nickname";
	public static final String identification = "identification";
	public static final String picture = "picture";
	public static final String sex = "sex";
	public static final String BIRTHDAY = "birthday";
	public static final String PHONE = "phone";
	public static final String COOKIE = "cookie";
	public static final String AREANAME = "areaname";
	public static final String AREACODE = "areacode";
	public static final String USERAREANAME = "userareaname";
	public static final String USERAREACODE = "userareacode";
	public static final String ISLOG = "islog";
	public static final String faist = "faists";
	
	/**
	 * Returns false until setisFirst has stored a value, so a fresh install reads as false.
	 */
	public boolean getisFirst(){
		return sp.getBoolean(faist, false);
	}
	public void setisFirst(boolean isFirsts)
	{
		editor.putBoolean(faist, isFirsts);
		// commit() writes synchronously, so the calling thread waits for the disk write.
		editor.commit();
	}

	public SharedPreferencesUtil(Context context){
		// Every instance opens the same named file in MODE_PRIVATE, so a value written through one
		// instance is read by any other.
		sp=context.getSharedPreferences("jishengwei", Context.MODE_PRIVATE);
		// The editor is created once per instance; since each setter commits right away, no put
		// waits for a later commit.
		editor=sp.edit();
	}
	
	public boolean getIsLog(){
		return sp.getBoolean(ISLOG, false);
	}
	public void setIsLog(boolean islog)
	{
		editor.putBoolean(ISLOG, islog);
		editor.commit();
	}
	
	
	public String getUid(){
		// An unset uid reads as "", so callers cannot tell a missing value from a stored empty
		// string.
		return sp.getString(UID, "");
	}
	public void setUid(String uid)
	{
		editor.putString(UID, uid);
		editor.commit();
	}
	
	public String getUsername(){
		return sp.getString(username, "");
	}
	public void setUsername(String usernames)
	{
		editor.putString(username, usernames);
		editor.commit();
	}
	
	public String getNickname(){
		return sp.getString(nickname, "");
	}
	public void setNickname(String nicknames)
	{
		editor.putString(nickname, nicknames);
		editor.commit();
	}
	
	public String getIdentification(){
		return sp.getString(identification, "");
	}
	public void setIdentification(String identifications)
	{
		editor.putString(identification, identifications);
		editor.commit();
	}
	
	public String getPicture(){
		return sp.getString(picture, "");
	}
	public void setPicture(String pictures)
	{
		editor.putString(picture, pictures);
		editor.commit();
	}
	
	public String getSex(){
		return sp.getString(sex, "");
	}
	public void setSex(String sexs)
	{
		editor.putString(sex, sexs);
		editor.commit();
	}
	
	public String getBirthday(){
		return sp.getString(BIRTHDAY, "");
	}
	public void setBirthday(String birthdays)
	{
		editor.putString(BIRTHDAY, birthdays);
		editor.commit();
	}
	
	public String getPhone(){
		return sp.getString(PHONE, "");
	}
	public void setPhone(String phone)
	{
		editor.putString(PHONE, phone);
		editor.commit();
	}
	
	public String getCookie(){
		return sp.getString(COOKIE, "");
	}
	public void setCookie(String cookie)
	{
		editor.putString(COOKIE, cookie);
		editor.commit();
	}
	
	public String getAreaname(){
		return sp.getString(AREANAME, "");
	}
	public void setAreaname(String areanames)
	{
		editor.putString(AREANAME, areanames);
		editor.commit();
	}
	
	public String getAreacode(){
		return sp.getString(AREACODE, "");
	}
	public void setAreacode(String areacodes)
	{
		editor.putString(AREACODE, areacodes);
		editor.commit();
	}
	
	public String getUserAreaname(){
		return sp.getString(USERAREANAME, "");
	}
	public void setUserAreaname(String userareanames)
	{
		editor.putString(USERAREANAME, userareanames);
		editor.commit();
	}
	
	public String getUserAreacode(){
		return sp.getString(USERAREACODE, "");
	}
	public void setUserAreacode(String userareacodes)
	{
		editor.putString(USERAREACODE, userareacodes);
		editor.commit();
	}
	
	/**
	 * clear() followed by commit() removes every key in the file, including the first-run and
	 * login flags, not only the profile fields.
	 */
	public void clean(){
		editor.clear();
		editor.commit();
	}
}
