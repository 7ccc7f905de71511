/*
 * Mutable holder for one index payload: a list of LbadBean, several plain strings, the CenterBean
 * list under tpye_list, six numbered MenuBean lists, and FzBean, GoodBean and NewUserBean lists.
 * Every field has its own getter and setter with no checks or defaults. Any field not set stays
 * null, so callers must null-check each list before iterating.
 */
package com.zenlemex.zhizhu.bean;

import java.util.List;

public class IndexBean {

	private List<LbadBean> lbad;
	private String dluid;
	/**
	 * rate, lm and pid are kept as raw text; nothing here parses them into numbers, so any
	 * conversion and its failure handling falls to the caller.
	 */
	private String rate;
	private String lm;
	private String pid;
	/**
	 * The name tpye_list is used as written by its getter and setter pair.
	 */
	private List<CenterBean> tpye_list;
	/**
	 * The six menu lists are separate fields rather than one indexed collection, so adding a
	 * seventh needs a new field plus its getter and setter.
	 */
	private List<MenuBean> menu_list0;
	private List<MenuBean> menu_list1;
	private List<MenuBean> menu_list2;
	private List<MenuBean> menu_list3;
	private List<MenuBean> menu_list4;
	private List<MenuBean> menu_list5;
	private List<FzBean> fzlist;
	private List<GoodBean> tjlist;
	private List<NewUserBean> newuserlist;

	/**
	 * Accessors are grouped in a different order from the field declarations; each one still reads
	 * or writes only the field it names.
	 */
	public List<MenuBean> getMenu_list5() {
		return menu_list5;
	}

	public void setMenu_list5(List<MenuBean> menu_list5) {
		this.menu_list5 = menu_list5;
	}

	public List<NewUserBean> getNewuserlist() {
		return newuserlist;
	}

	public void setNewuserlist(List<NewUserBean> newuserlist) {
		this.newuserlist = newuserlist;
	}

	public List<MenuBean> getMenu_list3() {
		return menu_list3;
	}

	public void setMenu_list3(List<MenuBean> menu_list3) {
		this.menu_list3 = menu_list3;
	}

	public List<MenuBean> getMenu_list4() {
		return menu_list4;
	}

	public void setMenu_list4(List<MenuBean> menu_list4) {
		this.menu_list4 = menu_list4;
	}

	public List<MenuBean> getMenu_list0() {
		return menu_list0;
	}

	public void setMenu_list0(List<MenuBean> menu_list0) {
		this.menu_list0 = menu_list0;
	}

	public List<MenuBean> getMenu_list1() {
		return menu_list1;
	}

	public void setMenu_list1(List<MenuBean> menu_list1) {
		this.menu_list1 = menu_list1;
	}

	public List<MenuBean> getMenu_list2() {
		return menu_list2;
	}

	public void setMenu_list2(List<MenuBean> menu_list2) {
		this.menu_list2 = menu_list2;
	}

	public List<CenterBean> getTpye_list() {
		return tpye_list;
	}

	public void setTpye_list(List<CenterBean> tpye_list) {
		this.tpye_list = tpye_list;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getLm() {
		return lm;
	}

	public void setLm(String lm) {
		this.lm = lm;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getDluid() {
		return dluid;
	}

	public void setDluid(String dluid) {
		this.dluid = dluid;
	}

	public List<LbadBean> getLbad() {
		return lbad;
	}

	public void setLbad(List<LbadBean> lbad) {
		this.lbad = lbad;
	}

	public List<FzBean> getFzlist() {
		return fzlist;
	}

	public void setFzlist(List<FzBean> fzlist) {
		this.fzlist = fzlist;
	}

	public List<GoodBean> getTjlist() {
		return tjlist;
	}

	public void setTjlist(List<GoodBean> tjlist) {
		this.tjlist = tjlist;
	}
}
