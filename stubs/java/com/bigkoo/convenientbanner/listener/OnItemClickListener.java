package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's OnItemClickListener: a tap on a page, with the data position.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
