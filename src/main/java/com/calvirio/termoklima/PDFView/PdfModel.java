/*
 * Holds one publication's details as plain strings: dates, month, ordering, price, download
 * status, names, ids, description, language and file names, each with its own getter and setter.
 * Nothing is checked or converted, so every value is null until it is set. Besides these
 * per-instance values, it carries one static flag that the whole process shares.
 */
package com.calvirio.termoklima.PDFView;

public class PdfModel {
	
	
	private String issue_date;
	
	public String getIssue_date() {
		return issue_date;
	}
	public void setIssue_date(String issue_date) {
		this.issue_date = issue_date;
	}

	private String date;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	private String month;
	
	
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}

	private String ordering;
	
	public String getOrdering() {
		return ordering;
	}
	public void setOrdering(String ordering) {
		this.ordering = ordering;
	}
	
	private String priview_filename;
	
	public String getPriview_filename() {
		return priview_filename;
	}
	public void setPriview_filename(String priview_filename) {
		this.priview_filename = priview_filename;
	}
	
/**
 * Kept as text, with no number parsing or currency handling, so callers get back exactly the
 * string that was set.
 */
private String price;
	
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	/**
	 * Any string is accepted, because this class defines no fixed set of status values.
	 */
	private String downloadStatus;
	
	
	public String getDownloadStatus() {
		return downloadStatus;
	}
	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	/**
	 * This is static and public, so all instances share one value and any code can change it. It
	 * starts false in each process.
	 */
	public static boolean ispdfView =false;
	
	private String publicationName;
	
	public String getPublicationName() {
		return publicationName;
	}
	public void setPublicationName(String publicationName) {
		this.publicationName = publicationName;
	}
	
	private String pid;
	
	
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	private String productIdentifier;
	
	
	public String getProductIdentifier() {
		return productIdentifier;
	}
	public void setProductIdentifier(String productIdentifier) {
		this.productIdentifier = productIdentifier;
	}
	
	private String discription;
	
	public String getDiscription() {
		return discription;
	}
	public void setDiscription(String discription) {
		this.discription = discription;
	}
	
	public String getPublication_language() {
		return publication_language;
	}
	public void setPublication_language(String publication_language) {
		this.publication_language = publication_language;
	}

	/**
	 * Declared after its accessors, which makes no difference, since field order in a class does
	 * not affect the methods that use it.
	 */
	private String publication_language;
	
	private String book_image;
	
	public String getBook_image() {
		return book_image;
	}
	public void setBook_image(String book_image) {
		this.book_image = book_image;
	}
	
	
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getBook_name() {
		return book_name;
	}
	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}

	private String filename;
	private String book_name;
}
