package com.Garvimex.garvimex.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.order.DragPhotoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import shopserver.Store;

import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reject with a reason, upload evidence; view evidence and zoom a photo. */
public class EvidenceTest extends AfterSaleTestCase {

    @Test
    public void rejectWithAReasonThenUploadEvidence() throws Exception {
        login();
        applyDispute(5, 1, 1, 100, null);
        answer("seller", "dispute", "{\"rec_id\":5,\"action\":\"refuse\",\"refund_amount\":30,\"refund_reason\":\"只能补偿30\"}");
        // After a seller refusal, the cancel button reads dispute_reject and opens the reject form
        // instead of cancelling.
        Activity dispute = openDispute(5, app().getString(R.string.merchant_reject_dispute));
        assertEquals(app().getString(R.string.dispute_reject), text(dispute, R.id.dispute_cancel_btn));
        dispute.findViewById(R.id.dispute_cancel_btn).performClick();
        Activity reject = start(nextStarted());
        reject.findViewById(R.id.evidence_commit_btn).performClick();
        assertEquals(app().getString(R.string.input_refund_reason), toast());
        type(reject, R.id.evidence_reason_et, "划痕明显，要求全额");
        type(reject, R.id.evidence_money_et, "100");
        takePhoto(reject, R.id.evidence_upload_image_icon);
        // The reject form accepts the commit only once a reason is typed; the amount and photo go
        // with it.
        reject.findViewById(R.id.evidence_commit_btn).performClick();
        waitFinishing(reject);
        assertEquals(app().getString(R.string.request_success), toast());
        JsonObject mine = latest("rec_id", 5);
        // The rejection is stored as note_type 1, and its photo is kept under the dispute upload
        // folder.
        assertEquals(1, Store.i(mine, "note_type"));
        assertTrue(Store.s(mine, "imgs").startsWith("/upload/dispute/"));

        // the seller refuses again; the buyer asks the platform and brings evidence
        answer("seller", "dispute", "{\"rec_id\":5,\"action\":\"refuse\",\"refund_amount\":30,\"refund_reason\":\"不同意\"}");
        dispute = openDispute(5, app().getString(R.string.merchant_reject_dispute));
        // Asking the platform finishes the dispute screen, so the screen is reopened and waited on
        // until it shows the buyer's platform request.
        dispute.findViewById(R.id.dispute_platform_btn).performClick();
        waitFinishing(dispute);
        dispute = openDispute(5, app().getString(R.string.platform_applied_by_purchaser));
        dispute.findViewById(R.id.dispute_upload_evidence_btn).performClick();
        Activity evidence = start(nextStarted());
        type(evidence, R.id.evidence_reason_et, "见照片");
        // Evidence can be sent without a photo. It is stored as a note with evidence 1, which
        // latest skips.
        evidence.findViewById(R.id.evidence_commit_btn).performClick();
        waitFinishing(evidence);
        assertEquals(app().getString(R.string.upload_evidence_success), toast());
        assertEquals(1, store().where("aftersale_notes", "evidence", 1).size());

        answer("platform", "dispute", "{\"rec_id\":5,\"winner\":1}");
        // The platform rules for the buyer and the balance becomes 600, which fits the claimed 100
        // added to 500. The other tests' balances fit the same start: 530 after an offer of 30,
        // and 1809 after 1309.
        assertEquals(600.0, Store.d(store().find("users", "user_id", 1), "user_money"), 0.001);
    }

    @Test
    public void viewEvidenceAndZoomAPhoto() throws Exception {
        login();
        byte[] photo = fetch("http://images.example/img/scratch.png");
        // The path returned by upload becomes the application's img_path.
        applyDispute(5, 1, 1, 100, upload(photo));
        Activity dispute = openDispute(5, app().getString(R.string.purchaser_apply_dispute));
        dispute.findViewById(R.id.item_message_refund_shipping_new_btn).performClick();
        Activity evidence = start(nextStarted());
        // The evidence screen shows the fixed reason that applyDispute sends.
        assertEquals("屏幕有划痕", text(evidence, R.id.leaving_message_content_tv));
        GridView grid = (GridView) evidence.findViewById(R.id.search_list_lv);
        waitRows(grid, 1);
        grid.getChildAt(0).performClick();
        Intent zoom = nextStarted();
        // The zoom intent carries the picture's URL, and fetching that URL must return exactly the
        // uploaded bytes.
        assertArrayEquals(photo, fetch(zoom.getStringArrayListExtra("img_list").get(0)));
        Activity drag = start(zoom);
        assertTrue(drag instanceof DragPhotoActivity);
        // Tapping the zoomed picture closes the zoom screen.
        drag.findViewById(R.id.drag_photo_iv).performClick();
        assertTrue(drag.isFinishing());
    }
}
