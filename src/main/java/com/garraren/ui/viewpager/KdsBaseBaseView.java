package com.garraren.ui.viewpager;

public class KdsBaseBaseView {}
