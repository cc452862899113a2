/*
 * Builds an Android dialog from settings gathered in the nested builder and shows it at once. Each
 * builder setter stores one value and returns the builder. build() passes the builder to the
 * CustomDialog constructor, which inflates the layout, sizes the window, applies the animation,
 * colors, texts, font and cancel flags, then calls show(). Each button with non-empty text gets a
 * click listener from this package; the listener keeps the builder and the dialog and, on click,
 * calls the matching callback interface declared here. Every build() call makes and shows a new
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class CustomDialog {
    /**
     * All the work happens during construction, so creating a CustomDialog shows a dialog. The
     * instance keeps no reference to the Dialog afterward; only the button callbacks receive it.
     */
    public CustomDialog(final CustomDialogBuilder customDialogBuilder) {

        final Dialog dialog = new Dialog(customDialogBuilder.context);
        // Android requires window features to be requested before content is added, so this call
        // must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(customDialogBuilder.context).inflate(LayoutIds.layout_dialog, null);
        dialog.setContentView(view);

        // Copies the window's current attributes and overrides only size and gravity. The dialog
        // then spans the screen width, is as tall as its content and sits centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        // Map the animation code (1-8) to a window animation style; other values keep the default
        if (customDialogBuilder.animation == 1) {
            // Assigns straight into the attribute object the window holds, before show(), instead
            // of making another setAttributes call.
            dialog.getWindow().getAttributes().windowAnimations = AnimIds.AnimLeft;
        } else if (customDialogBuilder.animation == 2) {
            dialog.getWindow().getAttributes().windowAnimations = AnimIds.AnimRight;
        } else if (customDialogBuilder.animation == 3) {
            dialog.getWindow().getAttributes().windowAnimations = AnimIds.AnimUp;
        } else if (customDialogBuilder.animation == 4) {
            dialog.getWindow().getAttributes().windowAnimations = AnimIds.AnimDown;
        } else if (customDialogBuilder.animation == 5) {
            dialog.getWindow().getAttributes().windowAnimations = AnimIds.AnimLeftRight;
        } else if (customDialogBuilder.animation == 6) {
            dialog.getWindow().getAttributes().windowAnimations = AnimIds.AnimUpDown;
        } else if (customDialogBuilder.animation == 7) {
            dialog.getWindow().getAttributes().windowAnimations = AnimIds.AnimFadeInOut;
        } else if (customDialogBuilder.animation == 8) {
            dialog.getWindow().getAttributes().windowAnimations = AnimIds.AnimZoomInOut;
        }

        ImageView imgIcon = view.findViewById(ViewIds.imgIcon);
        // The tint and the icon background are applied even when no icon is set and the icon area
        // is hidden further down.
        imgIcon.setColorFilter(customDialogBuilder.iconTint);
        RelativeLayout iconLayout = view.findViewById(ViewIds.iconLayout);
        iconLayout.setBackgroundColor(customDialogBuilder.iconBgColor);

        TextView txtTitle = view.findViewById(ViewIds.txtTitle);
        TextView txtContent = view.findViewById(ViewIds.txtContent);
        Button btnPositive = view.findViewById(ViewIds.btnPositive);
        Button btnNegative = view.findViewById(ViewIds.btnNegative);
        Button btnNeutral = view.findViewById(ViewIds.btnNeutral);
        View viewStrip = view.findViewById(ViewIds.viewStrip);

        // All three buttons share one text color, whether or not they end up visible.
        btnPositive.setTextColor(customDialogBuilder.buttonTextColor);
        btnNegative.setTextColor(customDialogBuilder.buttonTextColor);
        btnNeutral.setTextColor(customDialogBuilder.buttonTextColor);

        if (customDialogBuilder.showStrip) {
            viewStrip.setVisibility(View.VISIBLE);
            viewStrip.setBackgroundColor(customDialogBuilder.stripColor);
        } else {
            viewStrip.setVisibility(View.GONE);
        }

        // A resource id of 0 means no icon; the whole icon area, background included, is then
        // removed from the layout with GONE.
        if (customDialogBuilder.iconResId != 0) {
            imgIcon.setImageResource(customDialogBuilder.iconResId);
            iconLayout.setVisibility(View.VISIBLE);
        } else {
            iconLayout.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the title. The builder
        // default is the non-empty text "Title", so a title shows unless it is cleared.
        if (TextUtils.isEmpty(customDialogBuilder.title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(customDialogBuilder.title);
        }

        // Same rule as the title: the placeholder "Content Description" shows unless content is
        // set to null or "".
        if (TextUtils.isEmpty(customDialogBuilder.content)) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setVisibility(View.VISIBLE);
            txtContent.setText(customDialogBuilder.content);
        }

        // Button texts default to "", so a button stays hidden until it has text. Only a visible
        // button gets a listener, which forwards the click to the builder's callback and leaves
        // dismissing the dialog to that callback.
        if (TextUtils.isEmpty(customDialogBuilder.positiveText)) {
            btnPositive.setVisibility(View.GONE);
        } else {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(customDialogBuilder.positiveText);
            btnPositive.setOnClickListener(new PositiveClickListener(this, customDialogBuilder, dialog));
        }

        if (TextUtils.isEmpty(customDialogBuilder.negativeText)) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(customDialogBuilder.negativeText);
            btnNegative.setOnClickListener(new NegativeClickListener(this, customDialogBuilder, dialog));
        }

        if (TextUtils.isEmpty(customDialogBuilder.neutralText)) {
            btnNeutral.setVisibility(View.GONE);
        } else {
            btnNeutral.setVisibility(View.VISIBLE);
            btnNeutral.setText(customDialogBuilder.neutralText);
            btnNeutral.setOnClickListener(new NeutralClickListener(this, customDialogBuilder, dialog));
        }

        // An empty fontAsset keeps the layout's typefaces. Otherwise the name is resolved under
        // the assets "fonts/" folder, so "x.ttf" loads "fonts/x.ttf", and the buttons get the bold
        // style of that face.
        if (!TextUtils.isEmpty(customDialogBuilder.fontAsset)) {
            Typeface typeface = Typeface.createFromAsset(customDialogBuilder.context.getAssets(), "fonts/" + customDialogBuilder.fontAsset);
            txtTitle.setTypeface(typeface);
            txtContent.setTypeface(typeface);
            btnPositive.setTypeface(typeface, Typeface.BOLD);
            btnNegative.setTypeface(typeface, Typeface.BOLD);
            btnNeutral.setTypeface(typeface, Typeface.BOLD);
        }

        // The cancel flags are set last and show() runs only after every view has been configured.
        dialog.setCancelable(customDialogBuilder.cancelable);
        dialog.setCanceledOnTouchOutside(customDialogBuilder.canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * Each callback receives the Dialog so it can dismiss it or read its state; a click does not
     * close the dialog by itself.
     */
    public interface PositiveListener {
        void onButtonClick(Dialog dialog);
    }

    public interface NegativeListener {
        void onButtonClick(Dialog dialog);
    }

    public interface NeutralListener {
        void onButtonClick(Dialog dialog);
    }

    /**
     * Collects the dialog settings. CustomDialog reads the private fields directly as the
     * enclosing class, and the click listeners read the package-private listener fields from the
     * same package.
     */
    public static class CustomDialogBuilder {
        private Context context;
        private int iconResId = 0;
        private String title = "Title";
        private String content = "Content Description";

        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;

        private String positiveText = "";
        /**
         * The default listeners do nothing, so clicking a button whose callback was never replaced
         * leaves the dialog open.
         */
        PositiveListener positiveListener = new DefaultPositiveListener(this);

        private String negativeText = "";
        NegativeListener negativeListener = new DefaultNegativeListener(this);

        private String neutralText = "";
        NeutralListener neutralListener = new DefaultNeutralListener(this);

        private String fontAsset = "";
        private int animation = 0;
        /**
         * These colors are 0 only until the constructor replaces them with resource colors.
         */
        private int iconBgColor = 0;
        private int iconTint = 0;
        private int buttonTextColor = 0;

        private boolean showStrip = false;
        private int stripColor = 0;

        /**
         * The context must be usable at this point because four resource colors are resolved
         * immediately. It is also kept for inflating the layout and loading the font in
         * CustomDialog.
         */
        public CustomDialogBuilder(Context context) {
            this.context = context;
            this.iconBgColor = ContextCompat.getColor(context, ColorIds.indigo);
            this.iconTint = ContextCompat.getColor(context, ColorIds.white);
            this.buttonTextColor = ContextCompat.getColor(context, ColorIds.dark_indigo);
            this.stripColor = ContextCompat.getColor(context, ColorIds.orange);
        }

        public CustomDialogBuilder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public CustomDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public CustomDialogBuilder setAnimation(int animation) {
            this.animation = animation;
            return this;
        }

        /**
         * The third argument sets the text color of all three buttons; the strip color is not
         * touched here.
         */
        public CustomDialogBuilder setColors(int iconBgColor, int iconTint, int textColor) {
            this.iconBgColor = iconBgColor;
            this.iconTint = iconTint;
            this.buttonTextColor = textColor;
            return this;
        }

        /**
         * The listener is stored as given. NegativeClickListener calls it without a null check
         * when the button is clicked.
         */
        public CustomDialogBuilder setNegativeButton(String negativeText, NegativeListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * cancelable controls dismissal with the back key. canceledOnTouchOutside, false by
         * default, controls dismissal by tapping outside the window.
         */
        public CustomDialogBuilder setCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Builds and shows the dialog immediately; calling this twice shows two dialogs from the
         * same builder settings.
         */
        public CustomDialog build() {
            return new CustomDialog(this);
        }

    }
}
