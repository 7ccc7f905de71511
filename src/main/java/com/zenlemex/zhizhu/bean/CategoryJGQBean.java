package com.zenlemex.zhizhu.bean;

/**
 * A goods item of ajax_api / type_list_info (the reply is a bare array).
 */
public class CategoryJGQBean extends GoodBean {
}
