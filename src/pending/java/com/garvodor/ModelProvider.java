package com.garvodor;

public interface ModelProvider
{
	ValidationMessages getModel2();
}
