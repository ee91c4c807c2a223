/*
 * Models a dispute lookup result: the fields inherited from BaseResponse plus one RespbodyBean
 * body. That body groups a recent dispute, a seller dispute, two dispute lists, and the seller and
 * shop names. Each of the four nested dispute types declares the same seventeen fields and
 * accessors, one of them in a different field order. They share no supertype, so a value of one
 * can't be used where another is expected without copying field by field. None of the classes does
 * more than store and return values.
 */
package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.net.base.BaseResponse;

import java.util.List;

public class GetDisputeResponse extends BaseResponse {

    /**
     * Null until setRespbody is called, so a call chain such as getRespbody().getRecentDispute()
     * on an unset body throws NullPointerException; check the body first.
     */
    private RespbodyBean respbody;

    public RespbodyBean getRespbody() {
        return respbody;
    }

    public void setRespbody(RespbodyBean respbody) {
        this.respbody = respbody;
    }

    /**
     * A static nested class, so it can be created without an outer GetDisputeResponse instance and
     * holds no reference to one.
     */
    public static class RespbodyBean {

        /**
         * The two single-dispute fields are objects, so each is null when absent rather than an
         * empty bean.
         */
        private RecentDisputeBean recentDispute;
        private SellerDisputeBean sellerDispute;
        /**
         * The seller and shop names are independent Strings, and no shown code ties either one to
         * the seller dispute's fields.
         */
        private String seller_name;
        private String shop_name;
        /**
         * Both lists are null, not empty, until their setters run; iterate only after a null
         * check.
         */
        private List<QuqigDisputesBean> quqigDisputes;
        private List<RefundDisputesBean> refundDisputes;

        public String getSeller_name() {
            return seller_name;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        /**
         * Returns the stored bean, or null if none was set; no empty default is created.
         */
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

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this bean.
         */
        public List<RefundDisputesBean> getRefundDisputes() {
            return refundDisputes;
        }

        /**
         * Stores the caller's list by reference, so later changes the caller makes to that list
         * show up here too.
         */
        public void setRefundDisputes(List<RefundDisputesBean> refundDisputes) {
            this.refundDisputes = refundDisputes;
        }

        public List<QuqigDisputesBean> getQuqigDisputes() {
            return quqigDisputes;
        }

        /**
         * Works like setRefundDisputes: the list passed in is kept, not copied.
         */
        public void setQuqigDisputes(List<QuqigDisputesBean> quqigDisputes) {
            this.quqigDisputes = quqigDisputes;
        }

        /**
         * Returns null when shop_name was never set.
         */
        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        /**
         * One dispute record. Its seventeen fields and accessors match SellerDisputeBean,
         * QuqigDisputesBean and RefundDisputesBean name for name and type for type.
         */
        public static class RecentDisputeBean {

            /**
             * Int status and type fields default to 0, so a record missing one of them reads the
             * same as one sent with 0.
             */
            private int back_status;
            private String refund_reason;
            /**
             * add_time and edit_time are long, so values past the int limit of 2147483647 still
             * fit; this class does not fix their unit.
             */
            private long add_time;
            private int return_id;
            private long edit_time;
            private int status;
            private int winner;
            private int note_type;
            private int parent_id;
            private int back_type;
            /**
             * uploadImgs and imgs are separate Strings with no link between them, and each is null
             * until set.
             */
            private String uploadImgs;
            private int back_id;
            /**
             * Held as a binary double: for example, 0.1 + 0.2 yields 0.30000000000000004, so round
             * before comparing or displaying refund amounts.
             */
            private double refund_amount;
            private int reach_status;
            private int ordergoods_id;
            private String imgs;
            /**
             * Because it is a String, leading zeros or letters in the invoice number are kept
             * exactly as given.
             */
            private String invoice_no;

            /**
             * Accessors do no checking: a setter stores any value, zero or negative included, and
             * the getter returns it unchanged.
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

            /**
             * Returns the stored double as is; no rounding or currency scaling happens here.
             */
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

            /**
             * note_type and the other int codes are stored as received; nothing here maps them to
             * named values.
             */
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

            /**
             * The long getter and setter pass values through unchanged, so no conversion to or
             * from dates happens in this class.
             */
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

            /**
             * Returns null when the record had no uploadImgs value set.
             */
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

            /**
             * Returns the stored String reference, or null if it was never set.
             */
            public String getInvoice_no() {
                return invoice_no;
            }

            public void setInvoice_no(String invoice_no) {
                this.invoice_no = invoice_no;
            }
        }

        /**
         * Same shape as RecentDisputeBean but a separate type, so code that handles both must be
         * written once for each type.
         */
        public static class SellerDisputeBean {

            /**
             * Unset int fields such as back_status, status and winner read as 0, as in
             * RecentDisputeBean.
             */
            private int back_status;
            private String refund_reason;
            /**
             * Both timestamps are long, and their accessors copy them through untouched.
             */
            private long add_time;
            private int return_id;
            private long edit_time;
            private int status;
            private int winner;
            private int note_type;
            private int parent_id;
            private int back_type;
            private String uploadImgs;
            private int back_id;
            /**
             * Double amount: 19.99 stored here comes back as the nearest double, which prints as
             * 19.99 but is not exact in arithmetic.
             */
            private double refund_amount;
            private int reach_status;
            private int ordergoods_id;
            private String imgs;
            private String invoice_no;

            /**
             * As in the other dispute beans, setters accept any value without validation.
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

            /**
             * No rounding happens on read; format the value when displaying it.
             */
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

            /**
             * Int codes such as note_type are not checked against any allowed range.
             */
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

            /**
             * Returns the raw long; this class does not interpret its unit.
             */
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

            /**
             * Returns null if invoice_no was never set.
             */
            public String getInvoice_no() {
                return invoice_no;
            }

            public void setInvoice_no(String invoice_no) {
                this.invoice_no = invoice_no;
            }
        }

        /**
         * Third copy of the same seventeen-field shape; RespbodyBean holds it as a list rather
         * than as a single field.
         */
        public static class QuqigDisputesBean {

            /**
             * Primitive fields default to 0 and String fields to null when never set.
             */
            private int back_status;
            private String refund_reason;
            private long add_time;
            private int return_id;
            private long edit_time;
            private int status;
            private int winner;
            private int note_type;
            private int parent_id;
            private int back_type;
            private String uploadImgs;
            private int back_id;
            /**
             * Binary double, so summing amounts from several list entries can pick up small
             * rounding errors; round the total.
             */
            private double refund_amount;
            private int reach_status;
            private int ordergoods_id;
            private String imgs;
            private String invoice_no;

            /**
             * Each setter stores its argument directly, so the last call wins and no earlier value
             * is kept.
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

            /**
             * status and reach_status are plain ints, and this class gives no meaning to
             * particular values.
             */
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

            /**
             * Time values are long and returned unchanged.
             */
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

            /**
             * Stores the String as given; passing null clears the previous value.
             */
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

            /**
             * Returns null when invoice_no was never set.
             */
            public String getInvoice_no() {
                return invoice_no;
            }

            public void setInvoice_no(String invoice_no) {
                this.invoice_no = invoice_no;
            }
        }

        /**
         * Fourth copy of the dispute shape, also held as a list. Its fields are declared in a
         * different order, with imgs second, but the names and types match the other three.
         */
        public static class RefundDisputesBean {

            /**
             * Field order has no effect on this code, because each accessor reaches its field by
             * name.
             */
            private int back_status;
            private String imgs;
            private String refund_reason;
            private long add_time;
            private int return_id;
            private long edit_time;
            private int status;
            private int winner;
            private int note_type;
            private int parent_id;
            private int back_type;
            private String uploadImgs;
            private int back_id;
            /**
             * As a double, the stored amount is not exact for most decimal values; round it to the
             * needed scale before showing it.
             */
            private double refund_amount;
            private int reach_status;
            private int ordergoods_id;
            private String invoice_no;

            /**
             * Setters store values unchecked; a negative back_id, for instance, is kept as is.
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

            /**
             * Null until setImgs is called, and kept apart from uploadImgs.
             */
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

            /**
             * The long accessors for add_time and edit_time neither convert nor compare the
             * values.
             */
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

            /**
             * back_status reads 0 when it was never set, the same as an explicit 0.
             */
            public int getBack_status() {
                return back_status;
            }

            public void setBack_status(int back_status) {
                this.back_status = back_status;
            }

            /**
             * Returns the stored String, or null if it was never set, so check for null before
             * calling its methods.
             */
            public String getInvoice_no() {
                return invoice_no;
            }

            public void setInvoice_no(String invoice_no) {
                this.invoice_no = invoice_no;
            }
        }
    }
}
