/*
 * Holds the server endpoint URLs, image folder paths and query fragments the app joins into
 * requests, plus two mutable static flags. Every field is public static and not final, so any
 * class can read or reassign these values.
 */
package com.calvirio.termoklima.url;

public class URL_Key {

	/**
	 * Shared mutable status starting at 0, visible to every class reading this field.
	 */
	public static int CONNECTION_STATUS_CODE=0;
	public static String CATEGORY_LIST="http://publisher.example/mobile/get.php?task=get_category";// category url
	public static String CATEGORY_IMAGE_LIST="http://publisher.example/image/category/";
	public static String PDF_IMAGE_LIST="http://publisher.example/image/cover/";
	public static String GET_PDF_ACCORDING_TO_CATEGORYId="http://publisher.example/mobile/get.php?task=get_book_with_category";
	public static String previewImageZip="http://publisher.example/image/preview/";
	public static String download_pdf1="http://publisher.example/mobile/test.php?file=";
	/**
	 * Fragments starting with & can only follow a URL that already carries a query string.
	 */
	public static String device_token="&device_token=";
	public static String http_range="&HTTP_RANGE=";
	
	
	public static String BANNER="http://publisher.example/mobile/get.php?task=get_banner&device_identity=android&app_name=";
	public static String DOWNLOAD_BANNER="http://publisher.example";
	/**
	 * Relative paths beginning with "./", unlike the absolute URLs above.
	 */
	public static String BANNER_IMAGE_PATH_FOR_PHONE="./image/banners/phone/";
	public static String BANNER_IMAGE_PATH_FOR_TABLET_HOROZONTAL="./image/banners/tabletHorizontal/";
	public static String BANNER_IMAGE_PATH_FOR_TABLET_VERTICAL="./image/banners/tabletVertical/";
	
	
	public static String APP_NAME_FOR_CATEGORY="&app_name=";
	public static String DEVICETOKEN="&devicetoken=";
	public static String DEVICETYPE="&device_type=";
	
	/**
	 * Global flag, false until some code sets it.
	 */
	public static boolean isSubscriptionOn=false;
	
	public static String READING_BOOK="http://publisher.example/mobile/get.php?task=read_book";
}
