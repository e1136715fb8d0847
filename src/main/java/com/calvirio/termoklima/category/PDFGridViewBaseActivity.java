package com.calvirio.termoklima.category;

/**
 * Base of the tablet's PDF grid: the sharing, banner and settings parts of BaseActivity.
 */
public abstract class PDFGridViewBaseActivity extends BaseActivity {
}
