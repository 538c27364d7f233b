/*
 * Wraps a form row made of a title TextView, an optional second TextView and an EditText, found by
 * fixed ids in whichever layout the row uses. Static factories inflate one of several layouts, add
 * the row to the given parent, then set the title, text, hint and editability. The instance
 * setters adjust the row afterward and mostly return the holder for chaining. setText and setHint
 * pick their target by comparing the given id with each view's id. Title resource overloads treat
 * 0 as no title, and the vertical and HTML variants hide the title entirely in that case.
 */
package com.zenlerel.fxh.viewholder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.util.Utils;
import com.biz.viewholder.CommonViewHolder;
import com.blankj.utilcode.util.ConvertUtils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.utils.URLImageParser;
import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.callback.DrawableGetter;

@SuppressLint("ResourceType")
public class InputViewHolder extends CommonViewHolder {
    /**
     * Title view; getTitleText reads its text and setTitleViewWidth sets its width.
     */
    private TextView mText1;
    /**
     * Secondary text view, present only in layouts that contain text2; createOneInputView shows or
     * hides it as a unit label.
     */
    @Nullable
    private TextView mText2;
    /**
     * Input field read by getInputText; the factories write their initial text and hint here.
     */
    private EditText mEdit;

    public String getTitleText() {
        // Returns "" rather than null when the title is empty, unlike getInputText.
        return TextUtils.isEmpty(mText1.getText()) ? "" : mText1.getText().toString();
    }

    public InputViewHolder(View view) {
        super(view);

        mText1 = (TextView) view.findViewById(R.id.text1);
        mText2 = (TextView) view.findViewById(R.id.text2);
        mEdit = (EditText) view.findViewById(R.id.edit);
    }


    public void setTitleViewWidth(int width) {

        // The cast requires the title to sit directly inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mText1.getLayoutParams();
        // The width is given in dp, so at a display density of 2 a width of 80 becomes 160 pixels.
        params.width = ConvertUtils.dp2px(width);

        mText1.setLayoutParams(params);
    }

    public InputViewHolder setText(@IdRes int id, @NonNull String text) {
        // An id of 0 or an empty text makes the call a no-op. Otherwise the first view whose id
        // equals id receives the text, checked in the order title, input, second text.
        if (id != 0 && !TextUtils.isEmpty(text)) {
            if (mText1.getId() == id) {
                mText1.setText(text);
            } else if (mEdit.getId() == id) {
                mEdit.setText(text);
            } else if (mText2.getId() == id) {
                mText2.setText(text);
            }
        }
        return this;
    }

    @Override
    public InputViewHolder setText(@IdRes int id, @StringRes int text) {
        // Uses the same id dispatch as the String overload, but with a string resource id; 0 for
        // either argument changes nothing.
        if (id != 0 && text != 0) {
            if (mText1.getId() == id) {
                mText1.setText(text);
            } else if (mEdit.getId() == id) {
                mEdit.setText(text);
            } else if (mText2.getId() == id) {
                mText2.setText(text);
            }
        }
        return this;
    }

    /**
     * Sets a hint, not text, using the same id dispatch; 0 for either argument changes nothing.
     */
    public InputViewHolder setHint(@IdRes int id, @StringRes int text) {
        if (id != 0 && text != 0) {
            if (mText1.getId() == id) {
                mText1.setHint(text);
            } else if (mEdit.getId() == id) {
                mEdit.setHint(text);
            } else if (mText2.getId() == id) {
                mText2.setHint(text);
            }
        }
        return this;
    }


    public void setCompoundDrawables(Drawable start, Drawable top, Drawable right, Drawable bottom) {
        // The drawables are placed around the second text view at their intrinsic sizes.
        mText2.setCompoundDrawablesWithIntrinsicBounds(start, top, right, bottom);
    }


    public void setFoucsable(boolean foucsable) {
        if (mEdit != null) {
            // Focusable, enabled and touch-mode focus are switched together, so a disabled field
            // can be neither focused nor edited.
            mEdit.setFocusable(foucsable);
            mEdit.setEnabled(foucsable);
            mEdit.setFocusableInTouchMode(foucsable);
            // The hint follows editability: a generic input prompt when editable, and empty when
            // not, so read-only fields show no placeholder.
            if (foucsable) {
                mEdit.setHint(R.string.text_please_input);
            } else {
                mEdit.setHint("");
            }
        }
    }

    public EditText getEditText() {
        return mEdit;
    }

    public TextView getTitleView() {
        return mText1;
    }

    public String getInputText() {
        // Returns null, not "", when the field is empty, so callers must check for null.
        return mEdit != null && !TextUtils.isEmpty(mEdit.getText()) ? mEdit.getText().toString() : null;
    }

    public InputViewHolder setInputText(String text) {
        if (mEdit != null) {
            mEdit.setText(text);
        }
        return this;
    }

    public InputViewHolder setInputType(int type) {
        mEdit.setInputType(type);
        return this;
    }

    public InputViewHolder setInputTypeNumberDecimal() {
        // The bitwise OR of the number class and the decimal flag lets the keyboard accept digits
        // and a decimal point.
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return this;
    }

    public InputViewHolder setMaxLength(int mMaxLength) {
        // Replaces every existing input filter with a single length limit, so filters set
        // elsewhere are dropped.
        InputFilter[] filterArray = new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)};
        mEdit.setFilters(filterArray);
        return this;
    }

    public InputViewHolder setMaxLines(int mMaxLines) {
        mEdit.setMaxLines(mMaxLines);
        return this;
    }


    public static InputViewHolder createView(ViewGroup parent, @StringRes int title) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_layout, parent, false);
        parent.addView(view);
        InputViewHolder holder = new InputViewHolder(view);
        // Valid resource ids are positive, so a title of 0 leaves the layout's own title text in
        // place.
        if (title > 0)
            holder.mText1.setText(title);
        return holder;
    }

    public static InputViewHolder createView(ViewGroup parent, String title, int isMust) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_layout, parent, false);
        parent.addView(view);
        InputViewHolder holder = new InputViewHolder(view);
        // When isMust equals 1, a required marker is appended to the title. The hint is built from
        // the plain title, so it never carries the marker.
        holder.mText1.setText(title + (isMust == 1 ? "(必填)" : ""));
        holder.mEdit.setHint("请输入" + title);
        return holder;
    }

    public static InputViewHolder createView(ViewGroup parent, @StringRes int title, @StringRes int inputHint) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_layout, parent, false);
        parent.addView(view);
        InputViewHolder holder = new InputViewHolder(view);
        if (title > 0)
            holder.mText1.setText(title);
        if (inputHint > 0)
            holder.mEdit.setHint(inputHint);

        return holder;
    }

    public static InputViewHolder createView(ViewGroup parent, @StringRes int title, @StringRes int inputHint, String text) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_layout, parent, false);
        parent.addView(view);
        InputViewHolder holder = new InputViewHolder(view);
        if (title > 0)
            holder.mText1.setText(title);
        // The text is set before the hint; the hint shows only while the text is empty.
        holder.mEdit.setText(text);
        if (inputHint > 0)
            holder.mEdit.setHint(inputHint);

        return holder;
    }

    public static InputViewHolder createView(ViewGroup parent, @StringRes int title, @NonNull String text, boolean focusable) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_layout, parent, false);
        parent.addView(view);
        InputViewHolder holder = new InputViewHolder(view);
        if (title > 0)
            holder.mText1.setText(title);
        holder.mEdit.setText(text);
        // A non-focusable row clears the hint so that an empty read-only field shows nothing. Only
        // setFocusable is changed here; the enabled state and touch-mode focus are left as the
        // layout defines them, unlike the rows that call Utils.editTextable.
        if (!focusable) {
            holder.mEdit.setHint("");
        }
        holder.mEdit.setFocusable(focusable);
        return holder;
    }


    public static InputViewHolder createOneInputView(ViewGroup parent, @StringRes int title, @NonNull String text,
                                                     boolean isShowUnit, boolean focusable) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_input_layout, parent, false);
        parent.addView(view);
        InputViewHolder holder = new InputViewHolder(view);
        if (title > 0)
            holder.mText1.setText(title);
        // INVISIBLE rather than GONE keeps the unit label's space, so the input field sits in the
        // same place whether or not the unit is shown.
        holder.mText2.setVisibility(isShowUnit ? View.VISIBLE : View.INVISIBLE);
        holder.mEdit.setText(text);
        if (!focusable) {
            holder.mEdit.setHint("");
        }
        holder.mEdit.setFocusable(focusable);
        return holder;
    }


    /**
     * Wraps a view that is already inflated without adding it to any parent, so the caller is
     * responsible for attaching it.
     */
    public static InputViewHolder createVeticalViewWithoutParent(View view, @StringRes int title, boolean focusable) {
        InputViewHolder holder = new InputViewHolder(view);
        if (title > 0)
            holder.mText1.setText(title);

        // No hint resource is applied here; for read-only rows only the layout's own hint is
        // cleared.
        if (!focusable) {
            holder.mEdit.setHint("");
        }
        Utils.editTextable(holder.mEdit, focusable);

        return holder;
    }

    public static InputViewHolder createVeticalView(ViewGroup parent, @StringRes int title, @StringRes int contentHint, @NonNull String text, boolean focusable) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_layout2, parent, false);
        parent.addView(view);
        InputViewHolder holder = new InputViewHolder(view);
        // A title of 0 hides the title with GONE, so the row takes no space for it.
        if (title > 0)
            holder.mText1.setText(title);
        else
            holder.mText1.setVisibility(View.GONE);

        holder.mEdit.setText(text);
        if (contentHint > 0)
            holder.mEdit.setHint(contentHint);
        // This runs after the content hint is set, so a read-only row ends with an empty hint even
        // when contentHint was given.
        if (!focusable) {
            holder.mEdit.setHint("");
        }
        Utils.editTextable(holder.mEdit, focusable);


        return holder;
    }


    public static InputViewHolder createVeticalView(ViewGroup parent, String title, @StringRes int contentHint, @NonNull String text, boolean focusable) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_layout2, parent, false);
        parent.addView(view);
        InputViewHolder holder = new InputViewHolder(view);
        // This overload hides the title when the String is null or empty.
        if (!TextUtils.isEmpty(title))
            holder.mText1.setText(title);
        else
            holder.mText1.setVisibility(View.GONE);

        holder.mEdit.setText(text);
        if (contentHint > 0)
            holder.mEdit.setHint(contentHint);
        if (!focusable) {
            holder.mEdit.setHint("");
        }

        Utils.editTextable(holder.mEdit, focusable);
        return holder;
    }


    public static InputViewHolder createHtmlView(ViewGroup parent, @StringRes int title, @StringRes int contentHint, @NonNull String text, boolean focusable) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_html, parent, false);
        parent.addView(view);
        InputViewHolder holder = new InputViewHolder(view);
        if (title > 0)
            holder.mText1.setText(title);
        else
            holder.mText1.setVisibility(View.GONE);


        // The text is parsed as HTML, with URLImageParser supplying the drawables for images shown
        // in the input field. A null or empty text is parsed as a single space.
        holder.mEdit.setText(Html.fromHtml(TextUtils.isEmpty(text)?" ":text, new URLImageParser(holder.mEdit), null));
        if (contentHint > 0)
            holder.mEdit.setHint(contentHint);
        if (!focusable) {
            holder.mEdit.setHint("");
        }
        Utils.editTextable(holder.mEdit, focusable);


        return holder;
    }


    public static InputViewHolder createVeticalRechView(ViewGroup parent, @StringRes int title, @StringRes int contentHint, @NonNull String text, boolean focusable) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_input_layout2, parent, false);
        parent.addView(view);
        InputViewHolder holder = new InputViewHolder(view);
        if (title > 0)
            holder.mText1.setText(title);
        else
            holder.mText1.setVisibility(View.GONE);

        // Rich rendering runs only for non-empty text; otherwise the field keeps the layout's
        // initial content.
        if (!TextUtils.isEmpty(text))
            setRichText(holder.mEdit, text);
        if (contentHint > 0)
            holder.mEdit.setHint(contentHint);
        if (!focusable) {
            holder.mEdit.setHint("");
        }

        Utils.editTextable(holder.mEdit, focusable);


        return holder;
    }

    private static void setRichText(final TextView mRichText, String text) {
        // Renders HTML into the given view through the RichText library. The placeholder and error
        // getters below return app drawables, shown before an image loads and when loading fails.
        RichText.fromHtml(text)
                .autoFix(true) // 是否自动修复
                .autoPlay(true) // gif图片是否自动播放
                .showBorder(true) // 是否显示图片边框
                .borderColor(Color.RED) // 边框颜色
                .borderSize(10) // 边框尺寸
                .borderRadius(50) // 边框圆角弧度
                .scaleType(ImageHolder.ScaleType.fit_center) // 图片缩放方式
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE) // 图片尺寸
                .noImage(true) // 是否暂不加载图片
                .resetSize(false) // 是否重置图片宽高
                .clickable(true) // 图片是否响应点击事件
                .placeHolder(new DrawableGetter() { // 设置图片加载成功前的占位图
                    @Override
                    public Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView) {
                        return Utils.getDrawable(textView.getContext(), R.mipmap.main_default);
                    }
                })
                .errorImage(new DrawableGetter() { // 设置图片加载失败的错误显示图
                    @Override
                    public Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView) {
                        return Utils.getDrawable(textView.getContext(), R.mipmap.main_error);
                    }
                })
                .cache(CacheType.all) // 缓存类型
                .into(mRichText);
    }

}
