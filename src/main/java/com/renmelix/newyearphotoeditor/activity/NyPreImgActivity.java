package com.renmelix.newyearphotoeditor.activity;

import unnamed.BaseActivity;

public class NyPreImgActivity extends BaseActivity {
}
