package com.garraren.ui;

public interface KDS_BaseView {}
