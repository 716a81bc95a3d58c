package com.fennovik.activity.basephone;

public class PDFViewActivity extends android.app.Activity {}
