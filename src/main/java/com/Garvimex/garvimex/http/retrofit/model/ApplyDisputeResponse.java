/*
 * Target for the dispute detail response. It holds the shop and seller names, two single dispute
 * records (sellerDispute and recentDispute) and two lists of records (refundDisputes and
 * quqigDisputes). All four nested bean classes declare the same seventeen fields with the same
 * names and types, so a record under any of these keys is read the same way. The field names match
 * the JSON keys in the samples, so a renamed field would no longer line up with its key. Absent
 * objects and lists stay null and absent numbers stay 0, so callers must check before
 * dereferencing or iterating.
 */
package com.Garvimex.garvimex.http.retrofit.model;

import java.util.List;

public class ApplyDisputeResponse {

    /**
     * Stays null when the response has no shop_name key.
     */
    private String shop_name;
    /**
     * The single record under the sellerDispute key; null when the response carries none.
     */
    private SellerDisputeBean sellerDispute;

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    /**
     * Declared after its accessors; field order makes no difference to Java or to matching fields
     * with keys by name.
     */
    private String seller_name;
    /**
     * A second single record, under recentDispute, with the same field set as sellerDispute but a
     * class of its own.
     */
    private RecentDisputeBean recentDispute;
    /**
     * Stays null, not empty, when the key is missing, so a loop over it needs a null check first.
     */
    private List<RefundDisputesBean> refundDisputes;
    /**
     * The list under quqigDisputes; it follows the same null rule as refundDisputes.
     */
    private List<QuqigDisputesBean> quqigDisputes;

    public RecentDisputeBean getRecentDispute() {
        return recentDispute;
    }

    public void setRecentDispute(RecentDisputeBean recentDispute) {
        this.recentDispute = recentDispute;
    }

    public SellerDisputeBean getSellerDispute() {
        return sellerDispute;
    }

    public void setSellerDispute(SellerDisputeBean sellerDispute) {
        this.sellerDispute = sellerDispute;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /**
     * Returns the list field itself, so adding or removing items through it changes this response
     * for every holder.
     */
    public List<RefundDisputesBean> getRefundDisputes() {
        return refundDisputes;
    }

    public void setRefundDisputes(List<RefundDisputesBean> refundDisputes) {
        this.refundDisputes = refundDisputes;
    }

    public List<QuqigDisputesBean> getQuqigDisputes() {
        return quqigDisputes;
    }

    public void setQuqigDisputes(List<QuqigDisputesBean> quqigDisputes) {
        this.quqigDisputes = quqigDisputes;
    }

    /**
     * Record type for each entry of the quqigDisputes list; its seventeen fields match those of
     * the other three bean classes one for one.
     */
    public static class QuqigDisputesBean {
        /**
         * back_id : 7
         * ordergoods_id : 6
         * refund_amount : 44
         * refund_reason : 你好
         * imgs : /Uploads/dispute/20180213/p_5a8361bf73cea.png,/Uploads/dispute/20180213/p_5a83620d707ac.png,/Uploads/dispute/20180213/p_5a8361a3af19a.jpeg,/Uploads/dispute/20180213/p_5a8361f264bb9.png
         * reach_status : 0
         * status : 0
         * winner : 1
         * note_type : 31
         * parent_id : 32
         * back_type : 1
         * add_time : 1518510427
         * edit_time : 1518510427
         * uploadImgs :
         * return_id : 8
         * back_status : 0
         * invoice_no :
         */

        private int back_id;
        private int ordergoods_id;
        /**
         * Held as a double, so the integer 44 in the sample reads back as 44.0. Binary floating
         * point cannot hold every decimal fraction exactly (0.1 + 0.2 gives 0.30000000000000004),
         * so round before showing an amount as money.
         */
        private double refund_amount;
        private String refund_reason;
        /**
         * In the sample several paths are joined by commas into this one String, so callers have
         * to split it themselves.
         */
        private String imgs;
        /**
         * This field and the int codes after it carry no range check here; a missing key reads as
         * 0, which looks the same as a 0 the server sent.
         */
        private int reach_status;
        private int status;
        private int winner;
        private int note_type;
        private int parent_id;
        private int back_type;
        /**
         * Held as a long; the sample value 1518510427 would fit an int, but a long leaves room
         * beyond 2147483647.
         */
        private long add_time;
        private long edit_time;
        /**
         * Kept apart from imgs: in the sample it is empty while imgs holds paths, so the two
         * fields are not interchangeable.
         */
        private String uploadImgs;
        private int return_id;
        private int back_status;
        /**
         * Empty in the sample; an absent key gives null rather than an empty string, so check for
         * both.
         */
        private String invoice_no;

        public int getBack_id() {
            return back_id;
        }

        public void setBack_id(int back_id) {
            this.back_id = back_id;
        }

        public int getOrdergoods_id() {
            return ordergoods_id;
        }

        public void setOrdergoods_id(int ordergoods_id) {
            this.ordergoods_id = ordergoods_id;
        }

        public double getRefund_amount() {
            return refund_amount;
        }

        public void setRefund_amount(double refund_amount) {
            this.refund_amount = refund_amount;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public int getReach_status() {
            return reach_status;
        }

        public void setReach_status(int reach_status) {
            this.reach_status = reach_status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWinner() {
            return winner;
        }

        public void setWinner(int winner) {
            this.winner = winner;
        }

        public int getNote_type() {
            return note_type;
        }

        public void setNote_type(int note_type) {
            this.note_type = note_type;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public int getBack_type() {
            return back_type;
        }

        public void setBack_type(int back_type) {
            this.back_type = back_type;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public long getEdit_time() {
            return edit_time;
        }

        public void setEdit_time(long edit_time) {
            this.edit_time = edit_time;
        }

        public String getUploadImgs() {
            return uploadImgs;
        }

        public void setUploadImgs(String uploadImgs) {
            this.uploadImgs = uploadImgs;
        }

        public int getReturn_id() {
            return return_id;
        }

        public void setReturn_id(int return_id) {
            this.return_id = return_id;
        }

        public int getBack_status() {
            return back_status;
        }

        public void setBack_status(int back_status) {
            this.back_status = back_status;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }
    }

    /**
     * Record type for each entry of the refundDisputes list. The sample has no refund_reason or
     * imgs keys, so for such entries those two fields come back null.
     */
    public static class RefundDisputesBean {
        /**
         * back_id : 4
         * ordergoods_id : 4
         * refund_amount : 4.0
         * reach_status : 0
         * status : 0
         * winner : 0
         * note_type : 21
         * parent_id : 32
         * back_type : 1
         * add_time : 1518095605
         * edit_time : 1518095605
         * uploadImgs :
         * return_id : 6
         * back_status : 1
         * invoice_no :
         */

        private int back_id;
        private int ordergoods_id;
        /**
         * Arrives as 4.0 in the sample; as a double, it compares exactly only for values that a
         * binary fraction can represent.
         */
        private double refund_amount;
        private String refund_reason;
        private String imgs;
        private int reach_status;
        private int status;
        /**
         * 0 in the sample; since a missing key also yields 0, the two cases cannot be told apart.
         */
        private int winner;
        private int note_type;
        private int parent_id;
        private int back_type;
        /**
         * add_time and edit_time are longs that this class never converts; in the sample both hold
         * the same number.
         */
        private long add_time;
        private long edit_time;
        private String uploadImgs;
        private int return_id;
        /**
         * 1 in the sample while status is 0, so the two codes are separate fields and this class
         * derives neither from the other.
         */
        private int back_status;
        private String invoice_no;

        /**
         * Like every accessor in these beans, it returns the stored field with no conversion or
         * default.
         */
        public int getBack_id() {
            return back_id;
        }

        public void setBack_id(int back_id) {
            this.back_id = back_id;
        }

        public int getOrdergoods_id() {
            return ordergoods_id;
        }

        public void setOrdergoods_id(int ordergoods_id) {
            this.ordergoods_id = ordergoods_id;
        }

        public double getRefund_amount() {
            return refund_amount;
        }

        public void setRefund_amount(double refund_amount) {
            this.refund_amount = refund_amount;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public int getReach_status() {
            return reach_status;
        }

        public void setReach_status(int reach_status) {
            this.reach_status = reach_status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWinner() {
            return winner;
        }

        public void setWinner(int winner) {
            this.winner = winner;
        }

        public int getNote_type() {
            return note_type;
        }

        public void setNote_type(int note_type) {
            this.note_type = note_type;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public int getBack_type() {
            return back_type;
        }

        public void setBack_type(int back_type) {
            this.back_type = back_type;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public long getEdit_time() {
            return edit_time;
        }

        public void setEdit_time(long edit_time) {
            this.edit_time = edit_time;
        }

        public String getUploadImgs() {
            return uploadImgs;
        }

        public void setUploadImgs(String uploadImgs) {
            this.uploadImgs = uploadImgs;
        }

        public int getReturn_id() {
            return return_id;
        }

        public void setReturn_id(int return_id) {
            this.return_id = return_id;
        }

        public int getBack_status() {
            return back_status;
        }

        public void setBack_status(int back_status) {
            this.back_status = back_status;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }
    }

    /**
     * Type of the single sellerDispute object; it is read once per response rather than from a
     * list.
     */
    public static class SellerDisputeBean {
        /**
         * back_id : 5
         * ordergoods_id : 5
         * refund_amount : 345.0
         * refund_reason : 51
         * imgs : 51
         * reach_status : 51
         * status : 51
         * winner : 51
         * note_type : 51
         * parent_id : 44
         * back_type : 51
         * add_time : 1518510427
         * edit_time : 1518510427
         * uploadImgs :
         * return_id : 8
         * back_status : 23
         * invoice_no :
         */

        private int back_id;
        private int ordergoods_id;
        /**
         * 345.0 in the sample; the same double rounding rule as in the list beans applies before
         * display.
         */
        private double refund_amount;
        /**
         * A String field, even though the sample shows a bare number here.
         */
        private String refund_reason;
        private String imgs;
        private int reach_status;
        private int status;
        private int winner;
        private int note_type;
        /**
         * 44 in the sample, stored separately from back_id (5); nothing in this class checks that
         * the two differ.
         */
        private int parent_id;
        private int back_type;
        /**
         * Both times are longs; in the sample add_time and edit_time are equal.
         */
        private long add_time;
        private long edit_time;
        private String uploadImgs;
        private int return_id;
        /**
         * 23 in the sample; like the other int codes, it falls back to 0 when the key is absent.
         */
        private int back_status;
        private String invoice_no;

        public int getBack_id() {
            return back_id;
        }

        public void setBack_id(int back_id) {
            this.back_id = back_id;
        }

        public int getOrdergoods_id() {
            return ordergoods_id;
        }

        public void setOrdergoods_id(int ordergoods_id) {
            this.ordergoods_id = ordergoods_id;
        }

        public double getRefund_amount() {
            return refund_amount;
        }

        public void setRefund_amount(double refund_amount) {
            this.refund_amount = refund_amount;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public int getReach_status() {
            return reach_status;
        }

        public void setReach_status(int reach_status) {
            this.reach_status = reach_status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWinner() {
            return winner;
        }

        public void setWinner(int winner) {
            this.winner = winner;
        }

        public int getNote_type() {
            return note_type;
        }

        public void setNote_type(int note_type) {
            this.note_type = note_type;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public int getBack_type() {
            return back_type;
        }

        public void setBack_type(int back_type) {
            this.back_type = back_type;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public long getEdit_time() {
            return edit_time;
        }

        public void setEdit_time(long edit_time) {
            this.edit_time = edit_time;
        }

        public String getUploadImgs() {
            return uploadImgs;
        }

        public void setUploadImgs(String uploadImgs) {
            this.uploadImgs = uploadImgs;
        }

        public int getReturn_id() {
            return return_id;
        }

        public void setReturn_id(int return_id) {
            this.return_id = return_id;
        }

        public int getBack_status() {
            return back_status;
        }

        public void setBack_status(int back_status) {
            this.back_status = back_status;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }
    }

    /**
     * Type of the single recentDispute object. Its sample shares back_id 5 with sellerDispute but
     * differs in ordergoods_id (4), return_id (6) and back_status (1), so the two objects are
     * separate records.
     */
    public static class RecentDisputeBean {
        /**
         * back_id : 5
         * ordergoods_id : 4
         * refund_amount : 345.0
         * refund_reason : 51
         * imgs : 51
         * reach_status : 51
         * status : 51
         * winner : 51
         * note_type : 51
         * parent_id : 44
         * back_type : 51
         * add_time : 1518510427
         * edit_time : 1518510427
         * uploadImgs :
         * return_id : 6
         * back_status : 1
         * invoice_no :
         */

        private int back_id;
        private int ordergoods_id;
        /**
         * A double, like the amount fields in the other beans, so the same rounding care applies.
         */
        private double refund_amount;
        private String refund_reason;
        /**
         * A single String, as in the other beans; any list of paths must be split by the caller.
         */
        private String imgs;
        private int reach_status;
        private int status;
        private int winner;
        private int note_type;
        private int parent_id;
        private int back_type;
        private long add_time;
        private long edit_time;
        private String uploadImgs;
        private int return_id;
        /**
         * 1 in this sample against 23 for sellerDispute, so each record keeps its own value.
         */
        private int back_status;
        private String invoice_no;

        public int getBack_id() {
            return back_id;
        }

        public void setBack_id(int back_id) {
            this.back_id = back_id;
        }

        public int getOrdergoods_id() {
            return ordergoods_id;
        }

        public void setOrdergoods_id(int ordergoods_id) {
            this.ordergoods_id = ordergoods_id;
        }

        public double getRefund_amount() {
            return refund_amount;
        }

        public void setRefund_amount(double refund_amount) {
            this.refund_amount = refund_amount;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public int getReach_status() {
            return reach_status;
        }

        public void setReach_status(int reach_status) {
            this.reach_status = reach_status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWinner() {
            return winner;
        }

        public void setWinner(int winner) {
            this.winner = winner;
        }

        public int getNote_type() {
            return note_type;
        }

        public void setNote_type(int note_type) {
            this.note_type = note_type;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public int getBack_type() {
            return back_type;
        }

        public void setBack_type(int back_type) {
            this.back_type = back_type;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public long getEdit_time() {
            return edit_time;
        }

        public void setEdit_time(long edit_time) {
            this.edit_time = edit_time;
        }

        public String getUploadImgs() {
            return uploadImgs;
        }

        public void setUploadImgs(String uploadImgs) {
            this.uploadImgs = uploadImgs;
        }

        public int getReturn_id() {
            return return_id;
        }

        public void setReturn_id(int return_id) {
            this.return_id = return_id;
        }

        public int getBack_status() {
            return back_status;
        }

        public void setBack_status(int back_status) {
            this.back_status = back_status;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }
    }
}
