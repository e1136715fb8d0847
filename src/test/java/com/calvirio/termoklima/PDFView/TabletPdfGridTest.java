/*
 * Tests the tablet issue screen, PDFHomeScreen_Activity_Tablet, which lays issues out as shelves
 * in a LinearLayout, each shelf a pdfSelf group of issue views. The activity is built through an
 * ActivityController kept in a field, so tests can rotate it and destroy it. Helpers find an issue
 * by its position, sized by the first shelf. Tests cover shelf size per orientation, the
 * download-status tabs, pause and cancel through PdfListTest's helpers, Timer threads left after
 * the shelves are rebuilt, and cover taps. They also cover billing, the preview, long-press delete
 * and refresh.
 */
package com.calvirio.termoklima.PDFView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.artifex.mupdf.MuPDFActivity;
import com.calvirio.termoklima.AppHost;
import com.calvirio.termoklima.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** Job 7: the tablet's shelves of issues. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-port")
public class TabletPdfGridTest {

	/**
	 * Set by openShelves and read by every helper, so each test must call openShelves first.
	 */
	private ActivityController<PDFHomeScreen_Activity_Tablet> controller;

	/** From the grid, opens the issues of the first category on the tablet's shelves. */
	private PDFHomeScreen_Activity_Tablet openShelves() throws Exception {
		Intent intent = AppHost.issuesOf(0);
		controller = Robolectric.buildActivity(PDFHomeScreen_Activity_Tablet.class, intent).setup();
		PDFHomeScreen_Activity_Tablet shelves = controller.get();
		// Waits until at least one shelf has been added before returning.
		AppHost.idleUntil(() -> shelves().getChildCount() > 0);
		return shelves;
	}

	private LinearLayout shelves() {
		return (LinearLayout) controller.get().findViewById(R.id.gridview);
	}

	private int issuesShown() {
		int count = 0;
		for (int i = 0; i < shelves().getChildCount(); i++) {
			count += ((ViewGroup) shelves().getChildAt(i).findViewById(R.id.pdfSelf)).getChildCount();
		}
		return count;
	}

	/** The view of the issue at this position, in shelf order. */
	private View item(int position) {
		// Shelf is position / shelfSize and slot is position % shelfSize: with two per shelf,
		// position 3 is shelf 1, slot 1.
		ViewGroup shelf = (ViewGroup) shelves().getChildAt(position / shelfSize()).findViewById(R.id.pdfSelf);
		return shelf.getChildAt(position % shelfSize());
	}

	private int shelfSize() {
		// Read from the first shelf, so it gives the per-shelf count only while that shelf is
		// full.
		return ((ViewGroup) shelves().getChildAt(0).findViewById(R.id.pdfSelf)).getChildCount();
	}

	private String label(int position) {
		return ((Button) item(position).findViewById(R.id.download)).getText().toString();
	}

	private void download(PDFHomeScreen_Activity_Tablet shelves, int position) throws Exception {
		item(position).findViewById(R.id.download).performClick();
		AppHost.idleUntil(() -> label(position).equals(shelves.getString(R.string.button_open)));
	}

	@Test
	public void shelvesHoldTwoIssuesInPortraitAndThreeAfterRotating() throws Exception {
		PDFHomeScreen_Activity_Tablet shelves = openShelves();
		// Four issues at two per shelf in portrait give two shelves.
		assertEquals(2, shelves().getChildCount());
		assertEquals(2, shelfSize());
		assertEquals("Ocak 2026", ((android.widget.TextView) item(0).findViewById(R.id.issueName)).getText().toString());
		assertEquals("4.99 TL", label(1));
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// In landscape three fit per shelf, and all four issues still show, as three on the first
		// shelf and one on the second.
		assertEquals(3, shelfSize());
		assertEquals(4, issuesShown());
	}

	@Test
	public void theTabsFilterByDownloadStatus() throws Exception {
		PDFHomeScreen_Activity_Tablet shelves = openShelves();
		download(shelves, 0);
		shelves.findViewById(R.id.downloadtab3).performClick();
		// The download tab shows only the downloaded issue, now at position 0 with the open label;
		// available shows the other three, and all shows four.
		assertEquals(1, issuesShown());
		assertEquals(shelves.getString(R.string.button_open), label(0));
		shelves.findViewById(R.id.availabletab2).performClick();
		assertEquals(3, issuesShown());
		shelves.findViewById(R.id.alltab1).performClick();
		assertEquals(4, issuesShown());
	}

	@Test
	public void withAnotherDownloadRunningPauseAndContinueCompleteTheFileAndCancelDeletesTheOther() throws Exception {
		openShelves();
		// Positions 2 and 0 are the third and first issues, files p103 and p101; the cancelled
		// first returns to the download label.
		PdfListTest.pauseAndContinueOneOfTwo(item(2), "p103.pdf", item(0), "p101.pdf");
		assertEquals(controller.get().getString(R.string.download_button), label(0));
	}

	private static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" followed by a number, so this collects
			// every live Timer thread.
			if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
				timers.add(thread);
			}
		}
		return timers;
	}

	@Test
	public void rebuildingTheShelvesWhileADownloadRunsLeavesNoRefreshTimerBehind() throws Exception {
		PDFHomeScreen_Activity_Tablet shelves = openShelves();
		// Timer threads alive before the download form the baseline that the end of the test is
		// compared against.
		Set<Thread> before = timerThreads();
		try (AppHost.HeldTransfer transfer = new AppHost.HeldTransfer(1000)) {
			item(0).findViewById(R.id.download).performClick();
			// Rotation and then the all tab rebuild the shelves while the download is held; the
			// activity is destroyed inside the try, before the held transfer is closed.
			RuntimeEnvironment.setQualifiers("+land");
			controller.configurationChange();
			shelves.findViewById(R.id.alltab1).performClick();
			assertEquals(4, issuesShown());
			controller.pause().stop().destroy();
		}
		// Waits until no Timer thread outside the baseline is still alive.
		AppHost.idleUntil(() -> before.containsAll(timerThreads()));
	}

	@Test
	public void aCoverTapOpensTheFileOrThePagerAtThatIssue() throws Exception {
		PDFHomeScreen_Activity_Tablet shelves = openShelves();
		download(shelves, 0);
		// Tapping a downloaded cover starts the viewer directly.
		item(0).findViewById(R.id.image).performClick();
		assertEquals(MuPDFActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		download(shelves, 3);
		PdfListTest.assertDownloaded("p104.pdf");
		// Tapping a cover that is not downloaded opens the phone pager at that issue, passing its
		// position 2 as CurrentItem.
		item(2).findViewById(R.id.image).performClick();
		Intent pager = AppHost.nextStarted();
		assertEquals(PdfHomeScreen_Activity.class.getName(), pager.getComponent().getClassName());
		assertEquals(2, pager.getIntExtra("CurrentItem", -1));
		PdfHomeScreen_Activity phonePager = AppHost.start(pager);
		// The phone pager opens at the passed item and can download from there.
		assertEquals(2, PdfListTest.pager(phonePager).getCurrentItem());
		AppHost.idleUntil(() -> PdfListTest.page(phonePager, 2) != null);
		PdfListTest.page(phonePager, 2).findViewById(R.id.download).performClick();
		AppHost.idleUntil(() -> PdfListTest.label(phonePager, 2).equals(phonePager.getString(R.string.button_open)));
		PdfListTest.assertDownloaded("p103.pdf");
	}

	@Test
	public void buyingRelabelsOnlyWhenBillingApproves() throws Exception {
		PDFHomeScreen_Activity_Tablet shelves = openShelves();
		item(1).findViewById(R.id.download).performClick();
		// Without billing approval the label stays the price.
		assertEquals("4.99 TL", label(1));
		BillingProcessor.setPurchased("termoklima.issue.102", true);
		try {
			item(1).findViewById(R.id.download).performClick();
			// With the purchase approved, the label changes without idling the looper.
			assertEquals(shelves.getString(R.string.download_button), label(1));
		} finally {
			BillingProcessor.setPurchased("termoklima.issue.102", false);
		}
	}

	@Test
	public void previewAndLongPressDeleteWorkPerIssue() throws Exception {
		PDFHomeScreen_Activity_Tablet shelves = openShelves();
		item(2).findViewById(R.id.preview).performClick();
		Intent preview = AppHost.nextStarted();
		assertEquals(Preview_Activity.class.getName(), preview.getComponent().getClassName());
		assertEquals("103", preview.getStringExtra("pId"));
		AppHost.start(preview);
		download(shelves, 0);
		item(0).findViewById(R.id.image).performLongClick();
		// Here popupWindow is a field of the activity, whereas on the phone list it belongs to the
		// pager adapter.
		shelves.popupWindow.getContentView().findViewById(R.id.yes).performClick();
		assertFalse(PdfListTest.downloaded("p101.pdf").exists());
		assertEquals(shelves.getString(R.string.download_button), label(0));
	}

	@Test
	public void refreshDropsTheStoredIssuesAndReopensTheShelves() throws Exception {
		PDFHomeScreen_Activity_Tablet shelves = openShelves();
		shelves.findViewById(R.id.refresh).performClick();
		Intent again = AppHost.nextStarted();
		assertEquals(PDFHomeScreen_Activity_Tablet.class.getName(), again.getComponent().getClassName());
		// Refresh restarts this screen for category "1", clears the stored issue rows and finishes
		// the current activity.
		assertEquals("1", again.getStringExtra("cat_id"));
		assertFalse(new com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory(shelves).ifTableContainsRow("PdfDetails"));
		assertTrue(shelves.isFinishing());
	}
}
