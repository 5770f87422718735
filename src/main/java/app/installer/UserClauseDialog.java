/*
 * Builds and shows a terms dialog. It has an optional title, message and text input, up to two
 * buttons, and two link texts: one opens the privacy policy and the other opens a clause activity.
 * builder inflates the layout, hides the optional views and creates the Dialog. The setters then
 * fill in text and listeners and raise the show flags. show calls setLayout, which turns those
 * flags into visibility and button backgrounds, and then shows the Dialog. Each button listener
 * runs the caller's handler and then dismisses the dialog.
 */
package app.installer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixleto.apk1installer.R;
import com.ixleto.apk1installer.UserClauseActivity;

import util.AppUtils;

/**
 * Builder-style dialog. Call builder() before any setter, because the setters touch views and the
 * Dialog that it creates. Setters only record flags and text; show() turns the flags into
 * visibility.
 */
public class UserClauseDialog {
    private LinearLayout layoutBg;
    private TextView titleView;
    private TextView msgView;
    TextView privacyView;
    public EditText editInput;
    TextView userClauseView;
    ScrollView scrollView;
    private Button negButton;
    private Button posButton;
    private Context context;
    private Display display;
    private Dialog dialog;
    private ImageView lineView;
    /**
     * These flags are raised by the setters and read when setLayout runs. showInput is also read
     * by builder.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    boolean compactStyle = false;
    boolean showInput = false;
    
    public UserClauseDialog(Context context) {
        this.context = context;
        // The display is captured once and used only to size the dialog width in builder.
        this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
    
    /**
     * With neither a title nor a message set, a default title text is shown. With no button set,
     * the positive button gets default text and a listener that only dismisses. When both buttons
     * are set, they get left and right backgrounds plus the divider line; a single button gets the
     * single background.
     */
    private void setLayout() {
        if (!this.showTitle && !this.showMsg) {
            this.titleView.setText("提示");
            this.titleView.setVisibility(View.VISIBLE);
        }
        if (this.showTitle) {
            this.titleView.setVisibility(View.VISIBLE);
        }
        if (this.showMsg) {
            this.msgView.setVisibility(View.VISIBLE);
        }
        if (!this.showPosBtn && !this.showNegBtn) {
            this.posButton.setText("确定");
            this.posButton.setVisibility(View.VISIBLE);
            this.posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            this.posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserClauseDialog.this.dialog.dismiss();
                }
            });
        }
        if (this.showPosBtn && this.showNegBtn) {
            this.posButton.setVisibility(View.VISIBLE);
            this.posButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            this.negButton.setVisibility(View.VISIBLE);
            this.negButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            this.lineView.setVisibility(View.VISIBLE);
        }
        if (this.showPosBtn && !this.showNegBtn) {
            this.posButton.setVisibility(View.VISIBLE);
            this.posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!this.showPosBtn && this.showNegBtn) {
            this.negButton.setVisibility(View.VISIBLE);
            this.negButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        // This check runs after the button cases, so the compact style replaces the right-side
        // background chosen above with the single one, even when both buttons are shown.
        if (this.compactStyle) {
            this.posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            this.posButton.setTypeface(Typeface.DEFAULT);
            this.negButton.setTypeface(Typeface.DEFAULT);
            this.posButton.setTextSize(16.0f);
            this.negButton.setTextSize(16.0f);
        }
        // Both branches are needed because setInput may change showInput after builder has already
        // hidden the field.
        if (!this.showInput) {
            this.editInput.setVisibility(View.GONE);
        } else {
            this.editInput.setVisibility(View.VISIBLE);
        }
    }
    
    public UserClauseDialog builder() {
        View layout = LayoutInflater.from(this.context).inflate(R.layout.alertdialog_user_clause, null);
        this.layoutBg = (LinearLayout) layout.findViewById(R.id.lLayout_bg);
        this.titleView = (TextView) layout.findViewById(R.id.txt_title);
        // Each optional view starts hidden, so setLayout only has to reveal the ones the setters
        // asked for.
        this.titleView.setVisibility(View.GONE);
        this.msgView = (TextView) layout.findViewById(R.id.txt_msg);
        this.msgView.setVisibility(View.GONE);
        this.negButton = (Button) layout.findViewById(R.id.btn_neg);
        this.negButton.setVisibility(View.GONE);
        this.posButton = (Button) layout.findViewById(R.id.btn_pos);
        this.posButton.setVisibility(View.GONE);
        this.lineView = (ImageView) layout.findViewById(R.id.img_line);
        this.lineView.setVisibility(View.GONE);
        this.scrollView = (ScrollView) layout.findViewById(R.id.sls);
        this.editInput = (EditText) layout.findViewById(R.id.edt_input);
        // On a first builder call showInput is still false, because setInput needs the field found
        // here. The input therefore starts hidden.
        if (!this.showInput) {
            this.editInput.setVisibility(View.GONE);
        }
        this.dialog = new Dialog(this.context, R.style.AppTheme);
        this.dialog.setContentView(layout);
        // The width is 85% of the display and the height wraps content. A 1080 px display gives
        // 918 px.
        this.layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (this.display.getWidth() * 0.85d),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.privacyView = (TextView) layout.findViewById(R.id.clause_privacy);
        this.privacyView.setLinksClickable(true);
        this.privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps for which AppUtils.isFastClick returns true are ignored.
                if (!AppUtils.isFastClick()) {
                    AppUtils.openPrivacyPolicy(UserClauseDialog.this.context);
                }
            }
        });
        this.userClauseView = (TextView) layout.findViewById(R.id.clause_user);
        this.userClauseView.setLinksClickable(true);
        this.userClauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    Intent intent = new Intent(UserClauseDialog.this.context, UserClauseActivity.class);
                    UserClauseDialog.this.context.startActivity(intent);
                }
            }
        });
        return this;
    }
    
    public UserClauseDialog setCancelable(boolean cancelable) {
        this.dialog.setCancelable(cancelable);
        return this;
    }

    public UserClauseDialog setMessage(String message) {
        this.showMsg = true;
        // Only the exact empty string gets the placeholder; null is passed straight to setText.
        if ("".equals(message)) {
            this.msgView.setText("内容");
        } else {
            this.msgView.setText(message);
        }
        return this;
    }
    
    public UserClauseDialog setNegativeButton(String text, final View.OnClickListener onClickListener) {
        this.showNegBtn = true;
        if ("".equals(text)) {
            this.negButton.setText("取消");
        } else {
            this.negButton.setText(text);
        }
        this.negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                UserClauseDialog.this.dialog.dismiss();
            }
        });
        return this;
    }
    
    /**
     * The compact flag only takes effect when show() runs setLayout.
     */
    public UserClauseDialog expandScroll() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.scrollView.getLayoutParams());
        // The scroll view becomes full width and as tall as its content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.scrollView.setLayoutParams(layoutParams);
        // The text color applies at once, unlike the compact flag.
        this.posButton.setTextColor(Color.parseColor("#6495ED"));
        this.compactStyle = true;
        return this;
    }
    
    public UserClauseDialog setPositiveButton(String text, final View.OnClickListener onClickListener) {
        this.showPosBtn = true;
        if ("".equals(text)) {
            this.posButton.setText("确定");
        } else {
            this.posButton.setText(text);
        }
        this.posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the negative button: the caller's handler runs, then the dialog is
                // dismissed.
                onClickListener.onClick(view);
                UserClauseDialog.this.dialog.dismiss();
            }
        });
        return this;
    }
    
    public UserClauseDialog setLinksVisible(boolean visible) {
        // This only hides. Passing true leaves both links as they are, so it cannot bring back
        // links hidden by an earlier call.
        if (!visible) {
            this.privacyView.setVisibility(View.GONE);
            this.userClauseView.setVisibility(View.GONE);
        }
        return this;
    }
    
    public UserClauseDialog setInput(boolean showInput, String text) {
        // The flag waits for show, while the text and the input type apply at once.
        // TYPE_CLASS_TEXT gives plain text input.
        this.showInput = showInput;
        this.editInput.setText(text);
        this.editInput.setInputType(InputType.TYPE_CLASS_TEXT);
        return this;
    }
    
    public UserClauseDialog setTitle(String title) {
        this.showTitle = true;
        // An exact empty string gets a placeholder title; any other value, null included, is set
        // as given.
        if ("".equals(title)) {
            this.titleView.setText("标题");
        } else {
            this.titleView.setText(title);
        }
        return this;
    }
    
    public void show() {
        // setLayout must run first so that the visibility requested by all the setters is in place
        // before the Dialog appears.
        setLayout();
        this.dialog.show();
    }
}
