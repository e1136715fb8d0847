/*
 * Exercises the phone pager of issues, PdfHomeScreen_Activity, opened from the grid through
 * AppHost.issuesOf. Static helpers locate the pager, the built page for an issue position by the
 * tag on its cover image, that page's download label, and the file a download writes under
 * external storage. TabletPdfGridTest and PreviewTest reuse these helpers, including
 * pauseAndContinueOneOfTwo. Tests click page buttons and idle the main looper until labels change,
 * then compare downloaded bytes with the catalogue PDF of the same name. Others cover the download
 * limit, billing approval, long-press delete, the preview button, and how the pager is built from
 * stored rows when offline or without covers.
 */
package com.calvirio.termoklima.PDFView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.artifex.mupdf.MuPDFActivity;
import com.calvirio.termoklima.AppHost;
import com.calvirio.termoklima.R;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

/** Job 6: the phone's pager of issues. */
@RunWith(RobolectricTestRunner.class)
public class PdfListTest {

	/** From the grid, opens the issues of the category at this grid position. */
	static PdfHomeScreen_Activity openList(int position) throws Exception {
		// The intent must name the phone list before it is started; the returned activity is the
		// one started.
		Intent list = AppHost.issuesOf(position);
		assertEquals(PdfHomeScreen_Activity.class.getName(), list.getComponent().getClassName());
		return AppHost.start(list);
	}

	static PdfHomeScreen_Activity openIssues() throws Exception {
		PdfHomeScreen_Activity list = openList(0);
		// Waits for the adapter and for the second issue's page, so tests can touch positions 0
		// and 1 right away.
		AppHost.idleUntil(() -> pager(list).getAdapter() != null && page(list, 1) != null);
		return list;
	}

	static ViewPager pager(PdfHomeScreen_Activity list) {
		return (ViewPager) list.findViewById(R.id.coverHolder);
	}

	/**
	 * The page that a touch reaches for the issue at this position, or null while it is not built:
	 * children are drawn and touched from the last.
	 */
	static View page(PdfHomeScreen_Activity list, int position) {
		// When two children carry the same position tag, searching from the last returns the later
		// one.
		for (int i = pager(list).getChildCount() - 1; i >= 0; i--) {
			View page = pager(list).getChildAt(i);
			// The cover image's tag holds the issue position as an Integer; a child with no tag
			// gives null, which equals() never matches.
			if (Integer.valueOf(position).equals(page.findViewById(R.id.coverImage).getTag())) {
				return page;
			}
		}
		return null;
	}

	static String label(PdfHomeScreen_Activity list, int position) {
		// Throws a NullPointerException if the page is not built yet, so callers wait for page()
		// to be non-null first.
		return ((Button) page(list, position).findViewById(R.id.download)).getText().toString();
	}

	static File downloaded(String name) {
		// Downloads land in the Bitter folder under external storage, named by the issue's file,
		// for example Bitter/p101.pdf.
		return new File(Environment.getExternalStorageDirectory(), "Bitter/" + name);
	}

	static File catalogue(String name) {
		// The path is relative to the working directory, so the tests must run where the stubs
		// folder lies.
		return new File("stubs/publisher/catalogue/pdf/" + name);
	}

	/** The downloaded file holds exactly the catalogue's PDF of this name. */
	static void assertDownloaded(String name) throws Exception {
		// A byte-for-byte comparison, so a truncated or padded download fails here.
		assertArrayEquals(Files.readAllBytes(catalogue(name).toPath()), Files.readAllBytes(downloaded(name).toPath()));
	}

	/** Waits, without running the main looper, until the background download has written this many bytes. */
	static void awaitFileWritten(File file, long length) throws Exception {
		// Twenty-second limit; past it the method returns anyway and the caller's next assertion
		// reports the shortfall.
		long end = System.currentTimeMillis() + 20000;
		// Sleeping instead of idling keeps the main looper still, so the UI updates posted by the
		// task do not run during the wait.
		while (file.length() < length && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// Gives the background task another 100 ms before the caller acts.
		Thread.sleep(100);
	}

	/**
	 * Starts two downloads, the other first, with the transfer held after 1,000 bytes of each,
	 * pauses and continues the item, cancels the other, then lets the transfer and the paused task
	 * go on until the item shows open.
	 */
	static void pauseAndContinueOneOfTwo(View item, String name, View other, String otherName) throws Exception {
		Button download = (Button) item.findViewById(R.id.download);
		Button pause = (Button) item.findViewById(R.id.pouse);
		// HeldTransfer(1000) holds each transfer after 1,000 bytes until release();
		// try-with-resources closes it even if an assertion fails.
		try (AppHost.HeldTransfer transfer = new AppHost.HeldTransfer(1000)) {
			other.findViewById(R.id.download).performClick();
			download.performClick();
			// Both files must reach 1,000 bytes, so both downloads are running and held before
			// pause is pressed.
			awaitFileWritten(downloaded(name), 1000);
			awaitFileWritten(downloaded(otherName), 1000);
			pause.performClick();
			// The pause button's text toggles: "c" after pausing, "p" after continuing.
			assertEquals("c", pause.getText().toString());
			pause.performClick();
			assertEquals("p", pause.getText().toString());
			// With this download paused, cancelling the other must delete only the other's file
			// and hide its cancel button.
			other.findViewById(R.id.cancel).performClick();
			assertFalse(downloaded(otherName).exists());
			assertEquals(View.GONE, other.findViewById(R.id.cancel).getVisibility());
			// Only after release can the item finish; the wait also needs an idle AsyncTask pool,
			// so every task has ended before the files are checked.
			transfer.release();
			AppHost.idleUntil(() -> download.getText().toString().equals(item.getContext().getString(R.string.button_open))
					&& ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		}
		assertDownloaded(name);
		assertFalse(downloaded(otherName).exists());
	}

	/** Goes to the third issue and back, so the first page is built again, then downloads it. */
	private static PdfHomeScreen_Activity downloadFirst() throws Exception {
		PdfHomeScreen_Activity list = openIssues();
		// Jumps without smooth scrolling; waiting for position 3 lets the pager lay out the pages
		// around the third issue before returning.
		pager(list).setCurrentItem(2, false);
		AppHost.idleUntil(() -> page(list, 3) != null);
		pager(list).setCurrentItem(0, false);
		AppHost.idleUntil(() -> true);
		page(list, 0).findViewById(R.id.download).performClick();
		AppHost.idleUntil(() -> label(list, 0).equals(list.getString(R.string.button_open)));
		return list;
	}

	@Test
	public void theIssuesAreFetchedStoredAndCounted() throws Exception {
		PdfHomeScreen_Activity list = openIssues();
		assertTrue(new DataBaseHelperForCategory(list).ifTableContainsRow("PdfDetails"));
		TextView counter = (TextView) list.findViewById(R.id.totalPdf);
		// The counter shows the current position plus one over the issue count: 1/4 on the first
		// of four.
		assertEquals("1/4", counter.getText().toString());
		assertEquals("Ocak 2026", ((TextView) list.findViewById(R.id.header)).getText().toString());
		// The first issue shows the download label and the second its price.
		assertEquals(list.getString(R.string.download_button), label(list, 0));
		assertEquals("4.99 TL", label(list, 1));
		// The counter and header follow the selected page: position 1 gives 2/4.
		pager(list).setCurrentItem(1);
		assertEquals("2/4", counter.getText().toString());
		assertEquals("Şubat 2026", ((TextView) list.findViewById(R.id.header)).getText().toString());
	}

	@Test
	public void aDownloadedIssueIsSavedAndOpensInTheViewer() throws Exception {
		PdfHomeScreen_Activity list = downloadFirst();
		assertDownloaded("p101.pdf");
		// A second click on a downloaded issue starts the viewer instead of another download.
		page(list, 0).findViewById(R.id.download).performClick();
		Intent viewer = AppHost.nextStarted();
		assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets the downloaded file's path as its data and issue id 101 in the PDF_ID
		// extra.
		assertEquals(downloaded("p101.pdf").getPath(), viewer.getDataString());
		assertEquals("101", viewer.getStringExtra("PDF_ID"));
		// Starting the viewer checks that it can be created from this intent.
		AppHost.start(viewer);
	}

	@Test
	public void afterOpeningAnIssueAnotherStillDownloads() throws Exception {
		PdfHomeScreen_Activity list = downloadFirst();
		page(list, 0).findViewById(R.id.download).performClick();
		// The viewer intent is only read, never started, so the list stays in front for the next
		// download.
		assertEquals(MuPDFActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		pager(list).setCurrentItem(2);
		AppHost.idleUntil(() -> page(list, 2) != null);
		page(list, 2).findViewById(R.id.download).performClick();
		AppHost.idleUntil(() -> label(list, 2).equals(list.getString(R.string.button_open)));
		assertDownloaded("p103.pdf");
	}

	@Test
	public void withAnotherDownloadRunningPauseAndContinueCompleteTheFileAndCancelDeletesTheOther() throws Exception {
		PdfHomeScreen_Activity list = openIssues();
		View first = page(list, 0);
		// The first page is kept as a view before the pager moves to the third issue, and it is
		// still clicked after the move.
		pager(list).setCurrentItem(2, false);
		AppHost.idleUntil(() -> page(list, 2) != null);
		pauseAndContinueOneOfTwo(first, "p101.pdf", page(list, 2), "p103.pdf");
	}

	@Test
	public void cancelStopsTheDownloadAndDeletesThePartialFile() throws Exception {
		PdfHomeScreen_Activity list = openIssues();
		page(list, 0).findViewById(R.id.download).performClick();
		// The looper does not run during this wait, so even with every byte written the task has
		// not yet updated the UI when cancel is pressed.
		awaitFileWritten(downloaded("p101.pdf"), catalogue("p101.pdf").length());
		page(list, 0).findViewById(R.id.cancel).performClick();
		assertFalse(downloaded("p101.pdf").exists());
		assertEquals(View.GONE, page(list, 0).findViewById(R.id.cancel).getVisibility());
		AppHost.idleUntil(() -> true);
		// Once the looper runs, the label is back to the download text.
		assertEquals(list.getString(R.string.download_button), label(list, 0));
	}

	@Test
	public void noMoreThanThreeDownloadsRunAtOnce() throws Exception {
		PdfHomeScreen_Activity list = openIssues();
		// Three clicks on the same page raise no toast; the fourth gets the limit message.
		for (int i = 0; i < 3; i++) {
			page(list, 0).findViewById(R.id.download).performClick();
		}
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		page(list, 0).findViewById(R.id.download).performClick();
		assertEquals(list.getString(R.string.downloading_limit), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPricedIssueStaysLockedUntilBillingApprovesThePurchase() throws Exception {
		PdfHomeScreen_Activity list = openIssues();
		// Without a purchase, the click keeps the price label and starts no screen.
		page(list, 1).findViewById(R.id.download).performClick();
		AppHost.idleUntil(() -> true);
		assertEquals("4.99 TL", label(list, 1));
		assertEquals(null, AppHost.nextStarted());
		// The purchased flag is set through a static call, so finally resets it to keep it out of
		// later tests.
		BillingProcessor.setPurchased("termoklima.issue.102", true);
		try {
			page(list, 1).findViewById(R.id.download).performClick();
			// Once billing approves, the price label turns into the download label.
			AppHost.idleUntil(() -> page(list, 1) != null && label(list, 1).equals(list.getString(R.string.download_button)));
		} finally {
			BillingProcessor.setPurchased("termoklima.issue.102", false);
		}
	}

	@Test
	public void aLongPressDeletesADownloadedIssue() throws Exception {
		PdfHomeScreen_Activity list = downloadFirst();
		page(list, 0).findViewById(R.id.coverImage).performLongClick();
		// popupWindow is read directly from the pager adapter to press the popup's yes button.
		ViewPagerAdapter adapter = (ViewPagerAdapter) pager(list).getAdapter();
		adapter.popupWindow.getContentView().findViewById(R.id.yes).performClick();
		assertFalse(downloaded("p101.pdf").exists());
		assertEquals(list.getString(R.string.download_button), label(list, 0));
	}

	@Test
	public void thePreviewButtonOpensThePreview() throws Exception {
		PdfHomeScreen_Activity list = openIssues();
		page(list, 0).findViewById(R.id.preview).performClick();
		Intent preview = AppHost.nextStarted();
		assertEquals(Preview_Activity.class.getName(), preview.getComponent().getClassName());
		// The preview intent carries the issue id 101 in the pId extra.
		assertEquals("101", preview.getStringExtra("pId"));
	}

	@Test
	public void thePagerIsBuiltFromStoredIssuesOnlyWhenThereAreAnyEvenWithoutCovers() throws Exception {
		// The one intent is started three times, so every activity shows the same category.
		Intent intent = AppHost.issuesOf(0);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The current network is saved first so it can be restored for the online start.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PdfHomeScreen_Activity offline = AppHost.start(intent);
		// Offline and with no stored issues, the pager gets no adapter.
		assertNull(pager(offline).getAdapter());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		PdfHomeScreen_Activity online = AppHost.start(intent);
		// The online start fetches the issues and stores them.
		AppHost.idleUntil(() -> pager(online).getAdapter() != null);
		ContentValues noCover = new ContentValues();
		noCover.put("_book_image", "no_image");
		// A null where clause updates every row, so each stored issue gets no_image as its cover.
		new DataBaseHelperForCategory(online).getWritableDatabase().update("PdfDetails", noCover, null, null);
		PdfHomeScreen_Activity withoutCovers = AppHost.start(intent);
		// Four pages and 1/4 show the pager is still built when every stored row lacks a cover.
		assertEquals(4, pager(withoutCovers).getAdapter().getCount());
		assertEquals("1/4", ((TextView) withoutCovers.findViewById(R.id.totalPdf)).getText().toString());
	}

	@Test
	public void aCategoryWithoutIssuesSaysSo() throws Exception {
		// The test expects grid position 2 to be a category with no issues.
		PdfHomeScreen_Activity list = openList(2);
		AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(list.getString(R.string.whencategory_blank), ShadowToast.getTextOfLatestToast());
	}
}
