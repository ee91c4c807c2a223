/*
 * Displays the shopping cart as a list grouped by seller. A seller header appears only on the
 * first row of each run of rows with the same seller id, followed by each item's image, name,
 * price, quantity and selection state. Every row control carries its ShoppingCartVo, or the seller
 * id, in its tag. Shared click listeners read that tag and forward the action to an
 * OnShoppingCartListClickListener, which the caller must set before any tap does anything. Tapping
 * the quantity field opens a dialog that edits a copy of the item and reports the new number
 * through onNumChanged.
 */
package com.Garvimex.garvimex.ui.adapter.shoppingcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XApplication;
import com.Garvimex.garvimex.model.vo.ShoppingCartVo;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.image.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShoppingCartAdapter extends BaseAdapter {

    /**
     * Kept as an Activity because the quantity dialog and its views are built from it.
     */
    private Activity mContext;
    private List<ShoppingCartVo> mList;

    private ImageLoader mImageLoader;

    /**
     * Both colours are reloaded from resources on every getView call.
     */
    private int mTextColor;
    private int mHighlightColor;
    /**
     * Every click handler below checks this for null, so while it is unset all taps are ignored.
     */
    private OnShoppingCartListClickListener mOnShoppingCartListClickListener;

    /**
     * Opens the quantity dialog only when an item is tagged and a listener is set.
     */
    private View.OnClickListener mAmountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShoppingCartVo vo = (ShoppingCartVo) v.getTag();
            if (vo != null && mOnShoppingCartListClickListener != null) {
                showNumChangeDialog(vo);
            }
        }
    };
    private View.OnClickListener mMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShoppingCartVo vo = (ShoppingCartVo) v.getTag();
            if (vo != null && mOnShoppingCartListClickListener != null) {
                mOnShoppingCartListClickListener.onMoreClick(vo);
            }
        }
    };
    private View.OnClickListener mLessListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShoppingCartVo vo = (ShoppingCartVo) v.getTag();
            if (vo != null && mOnShoppingCartListClickListener != null) {
                mOnShoppingCartListClickListener.onLessClick(vo);
            }
        }
    };

    /**
     * Reads the item from the keyed tag on the whole row, because the row view stores its holder
     * and its item under two separate keys.
     */
    private View.OnClickListener mContentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShoppingCartVo vo = (ShoppingCartVo) v.getTag(R.id.tag_cart_item_vo);
            if (vo != null && mOnShoppingCartListClickListener != null) {
                mOnShoppingCartListClickListener.onContentClick(vo);
            }
        }
    };

    /**
     * Passes the opposite of the current state and leaves vo unchanged; any change to the choice
     * is left to the listener.
     */
    private View.OnClickListener mChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShoppingCartVo vo = (ShoppingCartVo) v.getTag();
            if (vo != null && mOnShoppingCartListClickListener != null) {
                mOnShoppingCartListClickListener.onChoose(vo, !vo.isChoose());
            }
        }
    };

    /**
     * The tag here is the seller id set in getView, which is passed on as power together with the
     * clicked view.
     */
    private View.OnClickListener mSellerAllChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer power = (Integer) v.getTag();
            if (power != null && mOnShoppingCartListClickListener != null) {
                mOnShoppingCartListClickListener.onAllChoose(v, power);
            }
        }
    };


    private View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShoppingCartVo vo = (ShoppingCartVo) v.getTag();
            if (vo != null && mOnShoppingCartListClickListener != null) {
                mOnShoppingCartListClickListener.onDelete(vo);
            }
        }
    };

    public ShoppingCartAdapter(Activity context, List<ShoppingCartVo> cartVoList) {
        mContext = context;
        mImageLoader = new ImageLoader(context);
        mList = cartVoList;

    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to update.
     */
    public void setList(List<ShoppingCartVo> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its item when rows are removed
        // or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shoppingcart_list, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.item_shoppingcart_img);
            // Two fifths of the window width, e.g. a 1080 px window gives 432.
            int width = XApplication.getApp().getmWindowWidth() * 2 / 5;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            viewHolder.sellerLayout = (LinearLayout) convertView.findViewById(R.id.item_shoppingcart_seller_layout);
            viewHolder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
            viewHolder.sellerName = (TextView) convertView.findViewById(R.id.shoppingcart_seller_name_tv);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_shoppingcart_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.item_shoppingcart_app_price);
            viewHolder.goodDelete = (TextView) convertView.findViewById(R.id.item_shoppingcart_good_delete);
            viewHolder.amount = (EditText) convertView.findViewById(R.id.item_shoppingcart_amount);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.shoppingcart_amount_tv);
            viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
            viewHolder.more = (ImageView) convertView.findViewById(R.id.item_shoppingcart_more);
            viewHolder.less = (ImageView) convertView.findViewById(R.id.item_shoppingcart_less);
            // Listeners are attached once per inflated row and stay correct on reuse because they
            // read the current item from tags that are refreshed on every bind.
            viewHolder.amount.setOnClickListener(mAmountListener);
            viewHolder.more.setOnClickListener(mMoreListener);
            viewHolder.less.setOnClickListener(mLessListener);
            viewHolder.choose = (ImageView) convertView.findViewById(R.id.item_shoppingcart_choose);
            viewHolder.choose.setOnClickListener(mChooseListener);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.item_shoppingcart_delete);
            viewHolder.delete.setOnClickListener(mDeleteListener);
            viewHolder.sellerChoose = (ImageView) convertView.findViewById(R.id.item_shoppingcart_seller_choose);
            viewHolder.sellerChoose.setOnClickListener(mSellerAllChooseListener);
            convertView.setOnClickListener(mContentListener);
            // Keyed tags let the holder and the row's item share the same view without overwriting
            // each other.
            convertView.setTag(R.id.tag_cart_item_view_holder, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_cart_item_view_holder);
        }

        ShoppingCartVo vo = mList.get(position);

        // Hides the seller header when this row has the same seller id as the row above. The list
        // must therefore be sorted by seller for each seller to get exactly one header; e.g.
        // sellers 5, 5, 7 show headers on rows 0 and 2.
        if (position > 0 && vo.getSeller_id() == mList.get(position - 1).getSeller_id()) {
            viewHolder.sellerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.sellerLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.sellerName.setText(vo.getShop_name());

        // Unlike the shop lists, the cart image path is loaded as given after trimming, with no
        // base address in front.
        Glide.with(mContext).load(vo.getGoods_img().trim())
                .placeholder(R.drawable.bg_img_goods_list).into(viewHolder.iv);

        viewHolder.title.setText(vo.getGoods_name());
        viewHolder.price.setText(mContext.getString(R.string.txt_rmb) + vo.getGoods_price_str());
        viewHolder.choose.setSelected(vo.isChoose());
        viewHolder.sellerChoose.setSelected(vo.isShopChoose());
        // The empty string makes this text, so setText does not read the number as a resource id.
        viewHolder.amount.setText(vo.getGoods_number() + "");
        viewHolder.tv.setText(vo.getGoods_number() + "");
        // All tags are reset on every bind because a recycled row may now belong to another item.
        viewHolder.tv.setTag(vo);
        viewHolder.amount.setTag(vo);
        viewHolder.more.setTag(vo);
        viewHolder.less.setTag(vo);
        viewHolder.choose.setTag(vo);
        viewHolder.sellerChoose.setTag(vo.getSeller_id());
        viewHolder.delete.setTag(vo);
        convertView.setTag(R.id.tag_cart_item_vo, vo);

        mTextColor = mContext.getResources().getColor(R.color.green_light);
        mHighlightColor = mContext.getResources().getColor(R.color.yellow_orange);
        viewHolder.text1.setTextColor(mHighlightColor);
        viewHolder.tv.setTextColor(mHighlightColor);
        viewHolder.price.setTextColor(mTextColor);
        // Restores the defaults first so that a row recycled from an unavailable item does not
        // stay greyed out.
        viewHolder.goodDelete.setVisibility(View.GONE);
        viewHolder.choose.setVisibility(View.VISIBLE);
        // An item with is_delete 1 is greyed out, with the deleted label shown and its selection
        // box hidden so it cannot be chosen.
        if (mList.get(position).getIs_delete() == 1) {
            viewHolder.goodDelete.setVisibility(View.VISIBLE);
            viewHolder.choose.setVisibility(View.GONE);
            viewHolder.text1.setTextColor(Color.GRAY);
            viewHolder.tv.setTextColor(Color.GRAY);
            viewHolder.price.setTextColor(Color.GRAY);
        } else if (mList.get(position).getIs_delete() == 0 && mList.get(position).getIs_on_sale() == 0) {
            viewHolder.goodDelete.setVisibility(View.VISIBLE);
            viewHolder.choose.setVisibility(View.GONE);
            viewHolder.text1.setTextColor(Color.GRAY);
            viewHolder.tv.setTextColor(Color.GRAY);
            viewHolder.price.setTextColor(Color.GRAY);
        }
        return convertView;
    }

    /**
     * Builds a copy holding only the number, goods id and rec id, so editing in the dialog leaves
     * the list item untouched until the listener handles onNumChanged.
     */
    private void showNumChangeDialog(final ShoppingCartVo vo) {
        final ShoppingCartVo cartVo = new ShoppingCartVo();
        cartVo.setGoods_number(vo.getGoods_number());
        cartVo.setGoods_id(vo.getGoods_id());
        cartVo.setRec_id(vo.getRec_id());
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_goods_num, null);

        ImageView lessIv = (ImageView) view.findViewById(R.id.dialog_num_less_iv);
        final EditText numEt = (EditText) view.findViewById(R.id.dialog_num_amount_et);
        ImageView moreIv = (ImageView) view.findViewById(R.id.dialog_num_more_iv);

        Button cancelButton = (Button) view.findViewById(R.id.dialog_btn_cancel);
        Button confirmButton = (Button) view.findViewById(R.id.dialog_btn_confirm);

        numEt.setSelectAllOnFocus(true);
        numEt.setText(vo.getGoods_number() + "");
        numEt.requestFocus();
        // Shows the soft keyboard after 500 ms, giving the dialog time to appear and the field
        // time to take focus; the timer cancels itself after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) numEt.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(numEt, 0);
                timer.cancel();
            }
        }, 500);
        //解决修改数量后，光标位置不在结尾位置问题
        numEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                numEt.setSelection(numEt.length());
            }
        });

        lessIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = numEt.getText().toString().trim();
                int cur;
                try {
                    // An empty field counts as 0; text that does not parse, such as a number
                    // beyond int range, makes the tap do nothing.
                    cur = TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    return;
                }
                // Stops at 0 and shows a message instead of going negative, e.g. 1 becomes 0, and
                // a further tap only shows the message.
                if (cur != 0) {
                    int num = cur - 1;
                    numEt.setText(num + "");
                } else {
                    ToastUtil.showMessage(mContext, "不能再减少了哦~");
                    return;
                }
            }
        });

        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = numEt.getText().toString().trim();
                int num;
                try {
                    // An empty field becomes 1; text that does not parse leaves the field
                    // unchanged.
                    num = Integer.parseInt(TextUtils.isEmpty(str) ? "0" : str) + 1;
                } catch (NumberFormatException e) {
                    return;
                }
                numEt.setText(num + "");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = numEt.getText().toString().trim();
                // An empty field shows a message and keeps the dialog open.
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.showMessage(mContext, "输入数量不能为空");
                    return;
                }
                // Any value that parses, including 0, is sent; text that does not parse leaves the
                // dialog open with no message.
                try {
                    cartVo.setGoods_number(Integer.parseInt(str));
                } catch (NumberFormatException e) {
                    return;
                }
                // Called without a null check; the dialog is opened only through mAmountListener,
                // which requires the listener to be set.
                mOnShoppingCartListClickListener.onNumChanged(cartVo);
                dialog.dismiss();

            }
        });


        dialog.setView(view);
        // Touching outside closes the dialog without reporting any change.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Leaves only the item at position focused, clearing the flag on every other item first; a
     * position outside the list throws.
     */
    private void check(int position) {
        for (ShoppingCartVo vo : mList) {
            vo.setFocus(false);
        }
        ShoppingCartVo vo = mList.get(position);
        vo.setFocus(true);
    }

    /**
     * Receives every row action; onAllChoose gets the tapped seller checkbox and the seller id
     * taken from its tag.
     */
    public interface OnShoppingCartListClickListener {
        void onNumChanged(ShoppingCartVo vo);

        void onMoreClick(ShoppingCartVo vo);

        void onLessClick(ShoppingCartVo vo);

        void onContentClick(ShoppingCartVo vo);

        void onChoose(ShoppingCartVo vo, boolean isChoose);

        void onAllChoose(View v, int power);

        void onDelete(ShoppingCartVo vo);
    }

    public OnShoppingCartListClickListener getmOnShoppingCartListClickListener() {
        return mOnShoppingCartListClickListener;
    }

    public void setmOnShoppingCartListClickListener(OnShoppingCartListClickListener mOnShoppingCartListClickListener) {
        this.mOnShoppingCartListClickListener = mOnShoppingCartListClickListener;
    }

    /**
     * Caches the child views of one cart row; a recycled row reads it back from the keyed holder
     * tag.
     */
    private class ViewHolder {
        ImageView iv;
        LinearLayout sellerLayout;
        LinearLayout linearLayout1;
        TextView sellerName;
        TextView title;
        TextView text1;
        TextView price;
        TextView tv;//数量
        TextView goodDelete;
        EditText amount;
        ImageView more, less, choose, sellerChoose, delete;
    }
}
