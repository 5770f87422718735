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
 * Builder-style dialog. Call inflate2() before any setter, because the setters touch views and the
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
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    boolean compactStyle = false;
    boolean showInput = false;
    
    public UserClauseDialog(Context context) {
        this.context = context;
        // The display is captured once and used only to size the dialog width in inflate2.
        this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
    
    /**
     * Called from show(). With neither title nor message, a default title is shown. With no button
     * set, a single default positive button appears that only dismisses.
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
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    UserClauseDialog.this.dialog.dismiss();
                }
            });
        }
        // With both buttons, they get left and right backgrounds and the divider line is shown.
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
        // compactStyle is set by expandScroll. It resets the positive button to the single
        // background even when both buttons are shown.
        if (this.compactStyle) {
            this.posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            this.posButton.setTypeface(Typeface.DEFAULT);
            this.negButton.setTypeface(Typeface.DEFAULT);
            this.posButton.setTextSize(16.0f);
            this.negButton.setTextSize(16.0f);
        }
        if (!this.showInput) {
            this.editInput.setVisibility(View.GONE);
        } else {
            this.editInput.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Every optional part starts hidden, so only what a setter enabled becomes visible in show().
     */
    public UserClauseDialog inflate2() {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.alertdialog_user_clause, null);
        this.layoutBg = (LinearLayout) inflate.findViewById(R.id.lLayout_bg);
        this.titleView = (TextView) inflate.findViewById(R.id.txt_title);
        this.titleView.setVisibility(View.GONE);
        this.msgView = (TextView) inflate.findViewById(R.id.txt_msg);
        this.msgView.setVisibility(View.GONE);
        this.negButton = (Button) inflate.findViewById(R.id.btn_neg);
        this.negButton.setVisibility(View.GONE);
        this.posButton = (Button) inflate.findViewById(R.id.btn_pos);
        this.posButton.setVisibility(View.GONE);
        this.lineView = (ImageView) inflate.findViewById(R.id.img_line);
        this.lineView.setVisibility(View.GONE);
        this.scrollView = (ScrollView) inflate.findViewById(R.id.sls);
        this.editInput = (EditText) inflate.findViewById(R.id.edt_input);
        // showInput is still false here because setInput needs editInput first. setLayout sets the
        // final visibility.
        if (!this.showInput) {
            this.editInput.setVisibility(View.GONE);
        }
        this.dialog = new Dialog(this.context, R.style.AppTheme);
        this.dialog.setContentView(inflate);
        // The width is 85% of the display and the height wraps content (-2). A 1080 px display
        // gives 918 px.
        this.layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (((double) this.display.getWidth()) * 0.85d), -2));
        this.privacyView = (TextView) inflate.findViewById(R.id.clause_privacy);
        this.privacyView.setLinksClickable(true);
        this.privacyView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // A click is ignored whenever AppUtils.isFastClick() returns true.
                if (!AppUtils.isFastClick()) {
                    AppUtils.openPrivacyPolicy(UserClauseDialog.this.context);
                }
            }
        });
        this.userClauseView = (TextView) inflate.findViewById(R.id.clause_user);
        this.userClauseView.setLinksClickable(true);
        this.userClauseView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    Intent intent = new Intent(UserClauseDialog.this.context, UserClauseActivity.class);
                    UserClauseDialog.this.context.startActivity(intent);
                }
            }
        });
        return this;
    }
    
    public UserClauseDialog setCancelable(boolean z) {
        this.dialog.setCancelable(z);
        return this;
    }

    /**
     * An empty string is replaced with placeholder text; null is passed to setText unchanged.
     */
    public UserClauseDialog setMessage(String str) {
        this.showMsg = true;
        if ("".equals(str)) {
            this.msgView.setText("内容");
        } else {
            this.msgView.setText(str);
        }
        return this;
    }
    
    /**
     * The listener must be non-null. It runs before the dialog is dismissed.
     */
    public UserClauseDialog setNegativeButton(String str, final View.OnClickListener onClickListener) {
        this.showNegBtn = true;
        if ("".equals(str)) {
            this.negButton.setText("取消");
        } else {
            this.negButton.setText(str);
        }
        this.negButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                onClickListener.onClick(view);
                UserClauseDialog.this.dialog.dismiss();
            }
        });
        return this;
    }
    
    /**
     * -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The compact flag only takes effect when show()
     * runs setLayout.
     */
    public UserClauseDialog expandScroll() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.scrollView.getLayoutParams());
        layoutParams.width = -1;
        layoutParams.height = -2;
        this.scrollView.setLayoutParams(layoutParams);
        this.posButton.setTextColor(Color.parseColor("#6495ED"));
        this.compactStyle = true;
        return this;
    }
    
    /**
     * The listener must be non-null. It runs before the dialog is dismissed.
     */
    public UserClauseDialog setPositiveButton(String str, final View.OnClickListener onClickListener) {
        this.showPosBtn = true;
        if ("".equals(str)) {
            this.posButton.setText("确定");
        } else {
            this.posButton.setText(str);
        }
        this.posButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                onClickListener.onClick(view);
                UserClauseDialog.this.dialog.dismiss();
            }
        });
        return this;
    }
    
    /**
     * This method only hides; passing true does not bring back links hidden by an earlier call.
     */
    public UserClauseDialog setLinksVisible(boolean z) {
        if (!z) {
            this.privacyView.setVisibility(View.GONE);
            this.userClauseView.setVisibility(View.GONE);
        }
        return this;
    }
    
    /**
     * The text applies immediately, but visibility waits for show().
     */
    public UserClauseDialog setInput(boolean z, String str) {
        this.showInput = z;
        this.editInput.setText(str);
        this.editInput.setInputType(InputType.TYPE_CLASS_TEXT);
        return this;
    }
    
    public UserClauseDialog setTitle(String str) {
        this.showTitle = true;
        if ("".equals(str)) {
            this.titleView.setText("标题");
        } else {
            this.titleView.setText(str);
        }
        return this;
    }
    
    public void show() {
        // Must run before dialog.show() so the flags recorded by the setters take effect.
        setLayout();
        this.dialog.show();
    }
}
