package com.telmenia.utils;

public class Constants {

	// Days for which cached Parse query results are used before the network is asked again.
	public static final int cachingtime = 7;
}
