package com.renmelix.newyearphotoeditor.activity;

import unnamed.BaseActivity;

public class NyShareImgActivity extends BaseActivity {
}
