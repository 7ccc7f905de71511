/*
 * Persists the app's small settings, flags, counters, timestamps and cached strings in one private
 * SharedPreferences file, reached through a single lazily created instance. getInstance must be
 * called first; it builds the instance from the first Context it receives, and every later call
 * returns that same object whatever context is passed. Each setter puts one value through the
 * shared editor and calls commit, so the write reaches disk on the calling thread before the
 * method returns. Each getter reads its key back with a fixed default, which is what callers see
 * until the matching setter has run.
 */
package com.zenlemex.zhizhu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlemex.zhizhu.R;

public class SharePreUtil {

	/**
	 * Backing store for every getter; the file it reads is chosen once in the constructor.
	 */
	private SharedPreferences sp;
	/**
	 * One editor shared by all setters; each setter commits right after its put, so no edit is
	 * left pending between calls.
	 */
	private SharedPreferences.Editor editor;

	private SharePreUtil(Context context) {
		// The file name comes from the app_name_eng string resource.
		// Changing that resource switches to a new, empty file, and all stored values fall back to
		// their defaults.
		sp = context.getSharedPreferences(
				context.getResources().getString(R.string.app_name_eng),
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static SharePreUtil instance;


	public boolean getAgress() {
		// Defaults to false, so the flag reads as unset until setAgress(true) has been committed.
		return sp.getBoolean("AGRESS",false);
	}
	public void setAgress(boolean aBoolean) {
		editor.putBoolean("AGRESS",aBoolean);
		editor.commit();
	}
	
	public static SharePreUtil getInstance(Context context) {
		// Only the first call constructs; a Context passed on any later call is not used.
		if (instance == null) {
			instance = new SharePreUtil(context);
		}
		return instance;
	}
	
	
	// 地址
	
	public void setLoactionAreaName(String areaName) {
		editor.putString("LOCATION_AREA_NAME", areaName);
		editor.commit();
	}

	public String getLoactionAreaName() {
		// Reads with a null default so the fallback below can be applied; putString(key, null)
		// removes the key, so setLoactionAreaName(null) also brings the fallback back.
		String s = sp.getString("LOCATION_AREA_NAME", null);
		// Missing key: return a fixed default area name instead of null.
		if (s == null)
			s = "北京";
		return s;
	}


	public void setLoactionAreaId(String areaId) {
		editor.putString("LOCATION_AREA_ID", areaId);
		editor.commit();
	}

	public String getLoactionAreaId() {
		// Same null-then-fallback pattern, but the area id and parent id fall back separately:
		// with only an area id stored as "5", this returns "5" while getLoactionParentId still
		// returns "1".
		String s = sp.getString("LOCATION_AREA_ID", null);
		if (s == null)
			s = "2";
		return s;
	}

	public void setLoactionParentId(String parentId) {
		editor.putString("LOCATION_PARENT_ID", parentId);
		editor.commit();
	}

	public String getLoactionParentId() {
		String s = sp.getString("LOCATION_PARENT_ID", null);
		if (s == null){
			s = "1";
		}
		return s;
	}
	
	public void setTokenTime(long time) {
		editor.putLong("TOKEN_TIME",time);
		editor.commit();
	}

	public long getTokentTime() {

		// Returns 0 when no token time has been stored, unlike the feed timestamps below, which
		// use -1.
		return sp.getLong("TOKEN_TIME",0);
	}
	
	public void setToken(String token) {
		editor.putString("TOKEN", token);
		editor.commit();
	}

	public String getToken() {
		// Empty string, not null, when no token is stored, so an absence check must test for
		// empty.
		return sp.getString("TOKEN", "");
	}

	public void setRecommedTime(long time) {
		editor.putLong("RECOMMED_TIME", time);
		editor.commit();
	}

	public long getVideoTime() {
		// -1 when no video time has been stored yet.
		return sp.getLong("VIDEO_TIME", -1);
	}

	public void setVideoTime(long time) {
		editor.putLong("VIDEO_TIME", time);
		editor.commit();
	}

	public long getRecommedTime() {
		// Pairs with setRecommedTime above; both use the key RECOMMED_TIME.
		return sp.getLong("RECOMMED_TIME", -1);
	}

	public void setImageTime(long time) {
		editor.putLong("IMAGE_TIME", time);
		editor.commit();
	}

	public long getImageTime() {
		return sp.getLong("IMAGE_TIME", -1);
	}

	public void setJokeTime(long time) {
		editor.putLong("JOKE_TIME", time);
		editor.commit();
	}
	
	public long getJokeTime(){
		return sp.getLong("JOKE_TIME", -1);
	}

	public long getJokeCircleTime() {
		// JOKE_CIRCLE_TIME is a separate key from JOKE_TIME, so the two timestamps never overwrite
		// each other.
		return sp.getLong("JOKE_CIRCLE_TIME", -1);
	}

	public void setJokeCircleTime(long time) {
		editor.putLong("JOKE_CIRCLE_TIME", time);
		editor.commit();
	}

	public long getBizCircleTime() {
		return sp.getLong("BIZ_CIRCLE_TIME", -1);
	}

	public void setBizCircleTime(long time) {
		editor.putLong("BIZ_CIRCLE_TIME", time);
		editor.commit();
	}
	
	public boolean getHandLocation(){
		return sp.getBoolean("HAND_LOCATION", false);
	}
	
	public void setHandLocation(boolean b){
		editor.putBoolean("HAND_LOCATION", b);
		editor.commit();
	}
	
	public void setNewFriends(int num){
		// Overwrites the stored count; nothing here adds to the previous value.
		editor.putInt("NEW_FRIENDS", num);
		editor.commit();
	}
	
	public int getNewFriends(){
		return sp.getInt("NEW_FRIENDS", 0);
	}
	
	public void setNoticeCount(int num){
		editor.putInt("NOTICE_COUNT", num);
		editor.commit();
	}
	
	public int getNoticeCount(){
		return sp.getInt("NOTICE_COUNT", 0);
	}
	
	public void setShowIntroduce(boolean show){
		editor.putBoolean("SHOW_INTRODUCE", show);
		editor.commit();
	}
	
	public boolean getShowIntroduce(){
		// Defaults to true, so the introduction shows until setShowIntroduce(false) is committed;
		// the MINE and CZG variants are separate keys with the same default.
		return sp.getBoolean("SHOW_INTRODUCE", true);
	}

	public void setShowIntroduceMine(boolean show){
		editor.putBoolean("SHOW_INTRODUCE_MINE", show);
		editor.commit();
	}

	public boolean getShowIntroduceMine(){
		return sp.getBoolean("SHOW_INTRODUCE_MINE", true);
	}

	public void setShowIntroduceCZG(boolean show){
		editor.putBoolean("SHOW_INTRODUCE_CZG", show);
		editor.commit();
	}

	public boolean getShowIntroduceCZG(){
		return sp.getBoolean("SHOW_INTRODUCE_CZG", true);
	}
	
	public void setFirstIn(boolean show){
		editor.putBoolean("FIRST_IN", show);
		editor.commit();
	}
	
	public boolean getFirshIn(){
		// True on a fresh install and stays true until setFirstIn(false) has been committed.
		return sp.getBoolean("FIRST_IN", true);
	}
	
	public void setFirstInSearch(boolean show){
		editor.putBoolean("FIRST_IN_SEARCH", show);
		editor.commit();
	}
	
	public boolean getFirshInSearch(){
		return sp.getBoolean("FIRST_IN_SEARCH", true);
	}

	
	public void setKaolaInter(String s){
		editor.putString("KAOLA", s);
		editor.commit();
	}
	
	public String getKaolaInter(){
		return sp.getString("KAOLA", "");
	}
	
	public void setNewClient(boolean b){
		editor.putBoolean("NEW_CLIENT", b);
		editor.commit();
	}
	
	public boolean getNewClient(){
		// Also defaults to true before any call to setNewClient.
		return sp.getBoolean("NEW_CLIENT", true);
	}
	
	public void setUrlPid(String s){
		editor.putString("URL_PID", s);
		editor.commit();
	}
	
	public String getUrlPid(){
		return sp.getString("URL_PID", "");
	}
	
	public void setUrlDluid(String s){
		editor.putString("URL_DLUID", s);
		editor.commit();
	}
	
	public String getUrlDluid(){
		return sp.getString("URL_DLUID", "");
	}
	
	public void setUrlRate(String s){
		editor.putString("URL_RATE", s);
		editor.commit();
	}
	
	public String getUrlRate(){
		return sp.getString("URL_RATE", "");
	}
	
	public void setIndexResponse(String s){
		editor.putString("INDEX_RESPONSE", s);
		editor.commit();
	}
	
	public String getIndexResponse(){
		// Like the other string caches here, returns the empty string when nothing has been
		// stored.
		return sp.getString("INDEX_RESPONSE", "");
	}
	
	public void setLoginInfo(String s){
		editor.putString("LOGIN_INFO", s);
		editor.commit();
	}
	
	public String getLoginInfo(){
		return sp.getString("LOGIN_INFO", "");
	}
	
	public void setOpenId(String s){
		editor.putString("OPEN_ID", s);
		editor.commit();
	}
	
	public String getOpenId(){
		return sp.getString("OPEN_ID", "");
	}

	public void setUserId(String userId){
		editor.putString("USER_ID", userId);
		editor.commit();
	}

	/**
	 * Stored as a string, not a boolean.
	 */
	public String getIsNewUser(){
		// Returns the empty string when unset; whatever string setIsNewUser stored comes back
		// unchanged.
		return sp.getString("IS_NEW_USER", "");
	}

	public void setIsNewUser(String isNewUser){
		editor.putString("IS_NEW_USER", isNewUser);
		editor.commit();
	}

	public String getUserId(){
		return sp.getString("USER_ID", "");
	}
	
	public void setRate(String rate) {
		editor.putString("RATE", rate);
		editor.commit();
	}
	
	public String getRate() {
		return sp.getString("RATE","");
	
	}
	
	public void setClip(String s) {
		editor.putString("CLIP", s);
		editor.commit();
	}
	
	public String getClip() {
		return sp.getString("CLIP","");
	
	}
	
	public void setWelfareIDS(String ids){
		editor.putString("WELFARE_IDS", ids);
		editor.commit();
	}
	
	public String getWelfareIDS(){
		return sp.getString("WELFARE_IDS", "");
	}
	
	public void setHot(String json){
		// Stores the given text as is; no JSON parsing happens here.
		editor.putString("HOT", json);
		editor.commit();
	}
	
	public String getHot(){
		return sp.getString("HOT", "");
	}
	
	public void setHistory(String json){
		editor.putString("HISTORY", json);
		editor.commit();
	}
	
	public String getHistory(){
		return sp.getString("HISTORY", "");
	}
	
	public boolean getIsHelp(){
		// Defaults to false, unlike the introduction flags, which default to true.
		return sp.getBoolean("IS_HELP", false);
	}
	
	public void setIsHelp(boolean b){
		editor.putBoolean("IS_HELP", b);
		editor.commit();
	}
	
	public boolean getIsCoin(){
		return sp.getBoolean("IS_COIN", false);
	}
	
	public void setIsCoin(boolean b){
		editor.putBoolean("IS_COIN", b);
		editor.commit();
	}
}
