package com.zenlemex.zhizhu.activity;

/**
 * Goods of one Taobao material id (menu material_id, extras ID and title): HotActivity's material list.
 */
public class MaterialIdActivity extends HotActivity {

    @Override
    public void getParameters() {
        super.getParameters();
        getIntent().putExtra("type", "MATERIAL");
    }
}
