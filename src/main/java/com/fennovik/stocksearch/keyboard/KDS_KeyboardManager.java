/*
 * Drives a custom on-screen stock keyboard in place of the system input method, either for
 * EditText fields or for H5-driven input. Binding installs a touch listener that, on ACTION_DOWN,
 * hides the system keyboard, binds mCurrentKeyboard to the Kds_KeyBoardView with a listener that
 * writes to the field, shows the view and scrolls contentParent so the field sits above the
 * keyboard. handleKeyCodeEvent maps each key code to an edit, a layout switch, a case toggle or a
 * hide. mCurrentKeyboard and mCurrentEditText are shared state set during binding and loading.
 * Most UI changes are posted to mHandler rather than run inline.
 */
package com.fennovik.stocksearch.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fennovik.stocksearch.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * 键盘管理类
 */
@Keep
public class KDS_KeyboardManager {

    /**
     * Used for system services, the window's soft input mode, display metrics, and as the Context
     * when new keyboards are built.
     */
    protected Activity activity;
    /**
     * Number keyboard built by initKeyboard; ShowKeyboardTask reuses it when asked for keyboard id
     * 1.
     */
    protected Kds_KeyBoard keyNumber;
    /**
     * Scrolled up by initTypeKeyboard to uncover the field and back to 0 by HideKeyboardTask.
     */
    protected View contentParent;
    protected InputMethodManager imm;
    /**
     * Keyboard now bound to the view; initKeyboard, switchKeyboard and ShowKeyboardTask each
     * replace it.
     */
    protected Kds_KeyBoard mCurrentKeyboard;
    /**
     * Field last loaded by the touch listener; initState reads its text to set the Enter key, and
     * the system keyboard methods target it.
     */
    EditText mCurrentEditText;
    private final int ANIMATION_DURATION = 300;
    /**
     * True means letter keys show lowercase; flipped by key -1 and reapplied by every initState.
     */
    protected boolean currentIsXiaoxie = true;
    /**
     * 键盘显示、隐藏
     */
    protected Kds_KeyBoardView keyboardView;
    /**
     * Created with the no-argument constructor, so posted tasks run on the looper of the thread
     * that built this manager.
     */
    protected Handler mHandler = new Handler();
    /**
     * 给edittText赋值
     */
    OnClickKeyboardListener mOnClickKeyboardListener;

    /**
     * Set only by the five-argument loadKeyboardAndShow; layout switches from handleKeyCodeEvent
     * reuse it.
     */
    private boolean isRandomKey = false;

    /**
     * 直接调用键盘或者H5交互调用键盘
     */
    boolean isH5Keyboard = false;

    /**
     * Default hide-button handler, installed whenever a caller passes a null listener.
     */
    private HideButtonClickListener mHideButtonListener = new HideButtonClickListener(this);
    /**
     * Result of the last showSoftInput call; cleared only when hideSystemKeyboard succeeds.
     */
    private boolean isShowSystemKeyboard = false;


    /**
     * 带默认键盘的绑定
     *
     * @param activity:       当前的Activity Context
     * @param editTextContain: 焦点的父布局
     * @param keyboardView:   键盘View
     */
    public KDS_KeyboardManager(Activity activity, View editTextContain,
                               Kds_KeyBoardView keyboardView) {
        // keyboardView is used without null checks throughout, so it must be non-null here.
        this.activity = activity;
        this.contentParent = editTextContain;
        this.keyboardView = keyboardView;
        imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 初始化默认键盘：数字键盘或者字母数字交替键盘
     *
     * @param context:       Acitivity的context
     * @param defaultKeyxml: 默认XML
     * @return 当前键盘
     */
    final Kds_KeyBoard initKeyboard(Context context, int defaultKeyxml) {

        // 初始化键盘
        keyNumber = new Kds_KeyBoard(context,
                R.xml.kds_stock_keyboard_number_for_switch_abc_system);
        // A non-positive id falls back to the prebuilt number keyboard; for example, 0 selects
        // keyNumber, while a positive id inflates a fresh keyboard from that XML.
        if (defaultKeyxml <= 0) {
            setCurrentKeyboard(keyNumber);
        } else {
            mCurrentKeyboard = new Kds_KeyBoard(context, defaultKeyxml);
            setCurrentKeyboard(mCurrentKeyboard);
        }
        // Returns whichever keyboard setCurrentKeyboard just stored.
        return mCurrentKeyboard;

    }

    /**
     * 绑定键盘,调用已有的键盘到view.
     *
     * @param editText          输入框
     * @param defKeyboardXmlId  默认的键盘
     * @param onClickHideButton 当点击隐藏键盘内的按钮时的监听(做不能隐藏的处理)
     */
    public void bundingKdsKeyboard(EditText editText, int defKeyboardXmlId,
                                   View.OnClickListener onClickHideButton) {
        // Delegates with random key layout turned off.
        this.bundingKdsKeyboard(editText, defKeyboardXmlId, onClickHideButton,
                false);
    }

    /**
     * 绑定键盘,调用已有的键盘到view.
     *
     * @param editText          输入框
     * @param defKeyboardXmlId  默认的键盘
     * @param onClickHideButton 当点击隐藏键盘内的按钮时的监听(做不能隐藏的处理)
     * @param isRandomKey       是否随机键盘
     */
    public void bundingKdsKeyboard(EditText editText, int defKeyboardXmlId,
                                   View.OnClickListener onClickHideButton, boolean isRandomKey) {
        // Suppresses the system input method for the field first; the listener's constructor then
        // builds the initial keyboard at once, not on first touch.
        closeSoftInputMethod(editText);
        editText.setOnTouchListener(new KdsStockKeyboardListener(editText,
                defKeyboardXmlId, onClickHideButton, isRandomKey));
    }

    /**
     * 绑定键盘,调用已有的键盘到view.并加载s
     *
     * @param editText          输入框
     * @param defKeyboardXmlId  默认的键盘
     * @param onClickHideButton 当点击隐藏键盘内的按钮时的监听(做不能隐藏的处理)
     */
    public void bundingKdsKeyboardAndLoad(EditText editText,
                                          int defKeyboardXmlId, View.OnClickListener onClickHideButton) {
        this.bundingKdsKeyboardAndLoad(editText, defKeyboardXmlId,
                onClickHideButton, false);
    }

    /**
     * 绑定键盘,调用已有的键盘到view.并加载s
     *
     * @param editText          输入框
     * @param defKeyboardXmlId  默认的键盘
     * @param onClickHideButton 当点击隐藏键盘内的按钮时的监听(做不能隐藏的处理)
     * @param isRandomKey       是否随机键盘
     */
    public void bundingKdsKeyboardAndLoad(EditText editText,
                                          int defKeyboardXmlId, View.OnClickListener onClickHideButton,
                                          boolean isRandomKey) {
        // Same binding as bundingKdsKeyboard, but the keyboard is also loaded immediately instead
        // of waiting for a touch.
        closeSoftInputMethod(editText);
        KdsStockKeyboardListener KdsStockKeyboardListener = new KdsStockKeyboardListener(
                editText, defKeyboardXmlId, onClickHideButton, isRandomKey);
        editText.setOnTouchListener(KdsStockKeyboardListener);
        // Records the field, binds and shows the keyboard, and scrolls the content above it.
        KdsStockKeyboardListener.loadKeyboardUtil(onClickHideButton);
    }

    /**
     * 直接跳转到对应的键盘的
     *
     * @param defaultKeyxml     键盘的ID
     * @param offsetTop         键盘的Top位置
     * @param onClickHideButton 当点击隐藏键盘内的按钮时的监听(做不能隐藏的处理)
     */
    public void loadKeyboardAndShow(int defaultKeyxml, int offsetTop,
                                    OnClickKeyboardListener onClickKeyboardListener,
                                    View.OnClickListener onClickHideButton) {
        // Marks H5 mode; the five-argument overload does not set this flag itself.
        isH5Keyboard = true;
        loadKeyboardAndShow(defaultKeyxml, offsetTop, onClickKeyboardListener,
                onClickHideButton, false);
    }

    /**
     * 直接跳转到对应的键盘的
     *
     * @param defaultKeyxml     键盘的ID
     * @param offsetTop         键盘的Top位置
     * @param onClickHideButton 当点击隐藏键盘内的按钮时的监听(做不能隐藏的处理)
     * @param isRandomKey       是否随机键盘
     */
    public void loadKeyboardAndShow(int defaultKeyxml, int offsetTop,
                                    OnClickKeyboardListener onClickKeyboardListener,
                                    View.OnClickListener onClickHideButton, boolean isRandomKey) {
        // Stored so later layout switches keep the same random setting.
        this.isRandomKey = isRandomKey;
        // 进行跳转到对应的键盘的
        mHandler.post(new ShowKeyboardTask(defaultKeyxml, onClickHideButton,
                isRandomKey, offsetTop, onClickKeyboardListener));
    }

    /**
     * @return 是否H5键盘
     */
    public boolean isH5Keyboard() {
        return isH5Keyboard;
    }

    /**
     * 模拟跳转到对应键盘的显示 : 在主线程中进行
     * <p>
     * 功能： 将键盘显示出来
     */
    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * 模拟跳转到对应键盘的隐藏 : 在主线程中进行
     * <p>
     * 功能：将键盘隐藏
     */
    public void hideKeyboard() {
        // Posted, so the view is hidden and the scroll reset only on a later pass of the message
        // loop, not before this returns.
        mHandler.post(new HideKeyboardTask());
    }

    public void setKdsKeyboardHideButtonVisibility(int visibility) {
        keyboardView.setHideButtonVisibility(visibility);
    }

    public void setKdsKeyboardHeadVisibility(int visibility) {
        keyboardView.setKeyboardHeadVisibility(visibility);
    }

    /**
     * 为指定editText加载键盘,给editText赋值 ：在主线程中进行
     * <p>
     * 功能：将指定的键盘加载到键盘的View上
     *
     * @param onClickHideButton    隐藏键盘按钮点击事件
     * @param editText             与键盘关联的输入框
     * @param isRandomKey          是否随机键盘
     */
    private void loadKeyboard(OnClickListener onClickHideButton,
                      EditText editText, boolean isRandomKey) {
        // 将键盘显示出来
        this.showKeyboard();
        // 将指定的键盘加载到键盘的View上
        keyboardView.bindKeyboardWithListener(this,
                mCurrentKeyboard, new KeyboardEditTextListener(this, editText), isRandomKey);

        // 当点击隐藏键盘内的按钮时的监听时的监听
        if (onClickHideButton == null) {
            // A null caller listener falls back to mHideButtonListener, so the hide button always
            // has a handler.
            keyboardView.setOnClickHideButtonListener(mHideButtonListener);
        } else {
            keyboardView.setOnClickHideButtonListener(onClickHideButton);
        }
    }

    /**
     * 加载H5键盘
     *
     * @param onClickKeyboardListener
     * @param onClickHideButton
     * @param isRandomKey             是否随机键盘
     */
    private void loadKeyboard(OnClickKeyboardListener onClickKeyboardListener,
                      OnClickListener onClickHideButton, boolean isRandomKey) {
        // The H5 variant sends key presses straight to the caller's listener and does not call
        // showKeyboard; initTypeKeyboard makes the view visible afterward.
        keyboardView.bindKeyboardWithListener(this,
                mCurrentKeyboard, onClickKeyboardListener, isRandomKey);
        if (onClickHideButton == null) {
            keyboardView.setOnClickHideButtonListener(mHideButtonListener);
        } else {
            keyboardView.setOnClickHideButtonListener(onClickHideButton);
        }
    }

    @SuppressLint("NewApi")
    protected void setCurrentKeyboard(Kds_KeyBoard currentKeyboard) {
        this.mCurrentKeyboard = currentKeyboard;
    }

    /**
     * 手动设置隐藏键盘的按钮的点击时间
     *
     * @param onClickHideButton 隐藏键盘的事件
     */
    public void setOnClickHideButtonListener(
            OnClickListener onClickHideButton) {
        keyboardView.setOnClickHideButtonListener(onClickHideButton);
    }

    /**
     * 在编辑的时候 :将数据传入到H5中
     *
     * @param onClickKeyboardListener
     */
    @Keep
    public void setOnClickKeyboardListener(
            OnClickKeyboardListener onClickKeyboardListener) {
        this.mOnClickKeyboardListener = onClickKeyboardListener;
    }

    /**
     * 根据不同的按键码 做相对应的事件
     *
     * @param primaryCode  按键码
     * @param editable     EditText 窗口
     * @param start        当前光标位置
     */
    protected void handleKeyCodeEvent(int primaryCode, Editable editable,
                                      int start) {
        // Codes are tested in order; the three layout codes rebuild the keyboard through
        // switchKeyboard with the stored isRandomKey.
        if (primaryCode == 519009) { // 切换符号键盘
            switchKeyboard(
                    R.xml.kds_stock_keyboard_symbols_for_switch_num_abc, isRandomKey);
        } else if (primaryCode == 519008) { // 切换数字键盘
            switchKeyboard(
                    R.xml.kds_stock_keyboard_number_for_switch_abc_system, isRandomKey);
        } else if (primaryCode == 519007) { // 切换字母键盘
            switchKeyboard(
                    R.xml.kds_stock_keyboard_abc_for_switch_num_systen, isRandomKey);
        } else if (primaryCode == -3) { // 隐藏键盘
            // Both -3 and -4 hide the custom keyboard.
            hideKeyboard();
        } else if (primaryCode == -5) { // 删除
            // With a null editable the delete case skips initState entirely, unlike the shortcut
            // cases.
            if (editable != null) {
                if (editable.length() > 0 && start > 0) {
                    // Removes the one character before the cursor; for example, "600" with start 3
                    // becomes "60", and start 0 deletes nothing.
                    editable.delete(start - 1, start);
                }
                initState();
            }
        } else if (primaryCode == -1) { // 大小写切换
            // Flips the case flag, then relabels the letter keys to match it.
            currentIsXiaoxie = currentIsXiaoxie ? false : true;
            showKeyDxXie(currentIsXiaoxie);
        } else if (primaryCode == -4) { // 隐藏键盘
            hideKeyboard();
        } else if (primaryCode == 51900) { // 快捷输入
            // Shortcut keys insert a fixed digit prefix at the cursor; a negative start skips the
            // insert, but initState still runs.
            if (editable != null && start >= 0) {
                editable.insert(start, "00");
            }
            initState();
        } else if (primaryCode == 519000) { // 快捷输入
            if (editable != null && start >= 0) {
                editable.insert(start, "000");
            }
            initState();
        } else if (primaryCode == 519010) { // 快捷输入
            if (editable != null && start >= 0) {
                editable.insert(start, "600");
            }
            initState();
        } else if (primaryCode == 519011) { // 快捷输入
            if (editable != null && start >= 0) {
                editable.insert(start, "601");
            }
            initState();
        } else if (primaryCode == 519012) { // 快捷输入
            if (editable != null && start >= 0) {
                editable.insert(start, "002");
            }
            initState();
        } else if (primaryCode == 519013) { // 快捷输入
            if (editable != null && start >= 0) {
                editable.insert(start, "300");
            }
            initState();
        } else if (primaryCode == 519002) { // 切换到系统键盘
            // Asks for the system keyboard first, then posts a hide of the custom one.
            isShowSystemKeyboard = showSystemKeyboard();
            hideKeyboard();
        } else if (primaryCode == 519003
                || primaryCode == 519004
                || primaryCode == 519005
                || primaryCode == 519006) { // 切换键盘
            // These four codes only show a toast; the layout does not change.
            Toast.makeText(activity, "交易建仓键盘", Toast.LENGTH_SHORT).show();
            initState();
        } else {
            // -519 为空键,不输入
            if (editable != null && start >= 0
                    && primaryCode != -519) {
                // Any other code is taken as a character code; for example, 54 inserts "6" and 65
                // inserts "A". -519 is the blank key.
                editable.insert(start, Character.toString((char) primaryCode));
            }
            initState();
        }
    }

    /**
     * 保留接口 状态
     */
    public void initState() {
        // Reapplies the case flag, which a freshly built keyboard would not carry, then posts the
        // Enter state: selected when the field has text.
        showKeyDxXie(currentIsXiaoxie);
        if (mCurrentEditText != null && mCurrentEditText.getText().length() > 0) {
            upEnterBtnState(true);
        } else {
            upEnterBtnState(false);
        }
    }

    /**
     * 当点击输入框的时候:更新
     *
     * @param flage
     * @return void
     */
    final void changeEnterState(boolean flage, int primaryCode) {

        // Only the listed number layouts have their Enter key (code -4) updated; on other layouts
        // nothing changes.
        if (getCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_number_for_switch_abc_system
                || getCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_number
                || getCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_number_for_switch_abc_symbols
                || getCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_number_for_trade_buysell
                || getCurrentKeyboardXmlId() == R.xml.kds_stock_keyboard_number_point) {
            KeyboardKeyView enterBtnView = getKey(-4);
            // 获取Enter key
            if (enterBtnView != null) {
                // EnterStateTask passes 1, so this gate always passes on that path.
                if (primaryCode > 0
                        || primaryCode == -5) {
                    enterBtnView.setSelected(flage);
                }
            }
        }

    }

    /**
     * 更新btn状态
     *
     * @param state
     * @return void
     */
    public void upEnterBtnState(boolean state) {

        // Posted, so the Enter key updates after any pending work on the handler's thread.
        mHandler.post(new EnterStateTask(state));

    }

    /**
     * 切换键盘XML文件(非初始键盘: 默认初始键盘)
     *
     * @param mKeyboardXmlId
     * @return void
     */
    public void switchKeyboard(int mKeyboardXmlId) {
        // Delegates with random key layout turned off.
        switchKeyboard(mKeyboardXmlId, false);
    }

    /**
     * 切换键盘XML文件(非初始键盘: 默认初始键盘)
     *
     * @param mKeyboardXmlId
     * @param isRandomKey    是否随机键盘
     * @return void
     */
    public void switchKeyboard(int mKeyboardXmlId, boolean isRandomKey) {
        // Each switch builds a new keyboard object, so per-key case changes are lost until
        // initState runs again.
        Kds_KeyBoard kds_keyboard = new Kds_KeyBoard(activity, mKeyboardXmlId);
        this.setCurrentKeyboard(kds_keyboard);
        mCurrentKeyboard.setIsRandomKey(isRandomKey);
        keyboardView.bindKeyboard(this, mCurrentKeyboard, isRandomKey);
    }

    /**
     * 是否显示大写
     *
     * @param flage
     * @return void
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    private void showKeyDxXie(boolean flage) {
        // mCurrentKeyboard must already be set; this is called right after switches and from
        // initState.
        List<KeyboardKeyView> keys = mCurrentKeyboard.getKeys(); // 获取键盘的keys
        for (KeyboardKeyView key : keys) {
            // Only single-character alphabetic labels are touched, so keys such as "600" or
            // symbols keep their codes.
            if (key.keyLabel != null
                    && isword(key.keyLabel.toString())
                    && key.keyLabel.length() == 1) {
                // 处理32个大小写转换
                if (key.codes >= 65
                        && key.codes <= 90 && flage) {
                    // 大写变小写
                    key.keyLabel = key.keyLabel
                            .toString().toLowerCase();
                    // ASCII upper- and lowercase letters differ by 32; for example, 'A' (65)
                    // becomes 'a' (97) when the lowercase flag is set.
                    key.codes += 32;
                } else if (key.codes >= 97
                        && key.codes <= 122 && !flage) {
                    // 小写变大写
                    key.keyLabel = key.keyLabel
                            .toString().toUpperCase();
                    // For example, 'q' (113) becomes 'Q' (81) when the flag is false.
                    key.codes -= 32;
                }
                // Every letter key is redrawn, even when its case was already right.
                key.invalidate();
            }
        }
    }

    /**
     * 根据code来获取相应的键值
     *
     * @param code
     * @return KeyboardKeyView
     */
    public KeyboardKeyView getKey(int code) {
        // Linear scan that returns the first key whose code matches; null when no keyboard is set
        // or nothing matches.
        if (mCurrentKeyboard != null) {
            Iterator<KeyboardKeyView> iterator = mCurrentKeyboard.getKeys().iterator();
            while (iterator.hasNext()) {
                KeyboardKeyView keyboardKey = iterator
                        .next();
                if (code == keyboardKey.codes) {
                    return keyboardKey;
                }
            }
        }
        return null;
    }

    /**
     * 获取所有的键(Key)值
     *
     * @return List
     */
    public List getKeys() {
        // Returns null, not an empty list, when no keyboard is set.
        List keys = null;
        if (mCurrentKeyboard != null) {
            keys = mCurrentKeyboard.getKeys();
        }
        return keys;
    }

    /**
     * 获取当前键盘ID
     *
     * @return int
     */
    public int getCurrentKeyboardXmlId() {
        // Dereferences mCurrentKeyboard, so a keyboard must have been initialized first.
        return mCurrentKeyboard.getmCurrentKeyboardXmlId();
    }

    /**
     * 判断是否是英文字母
     *
     * @param s
     * @return boolean
     */
    @SuppressLint("DefaultLocale")
    private boolean isword(String s) {
        // Substring test: for one-letter input it is true exactly for a to z in either case.
        return "abcdefghijklmnopqrstuvwxyz".indexOf(s.toLowerCase()) > -1;
    }

    /**
     * 关闭系统输入键盘
     *
     * @param editText
     * @return void
     */
    @SuppressLint("NewApi")
    private void closeSoftInputMethod(EditText editText) {
        // Keeps the window from raising the system input method on its own.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        int currentVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        // API 16 and later use setShowSoftInputOnFocus, and API 14 and 15 use
        // setSoftInputShownOnFocus, both via reflection; older versions get TYPE_NULL.
        if (currentVersion >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = cls.getMethod(methodName,
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                // A missing method falls back to TYPE_NULL; the other failures are only printed,
                // leaving the field's input type as it was.
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移动嗯版 方便用户查看键盘
     * <p>编辑框控件发生触摸事件时，往手机屏幕Y轴坐标值大的方向移动屏幕Y轴向坐标值小的一段距离， 具体移动距离
     * ：当前编辑框控件所在的屏幕的Y坐标的值与手机键盘输入法的上边缘对应的Y坐标的值的差加3个像素点。
     * 键盘输入法的上边缘对应屏幕的Y坐标=手机屏幕的高度-键盘输入法的高度。 执行此方法以后当前编辑框控件的的前端就紧贴键盘输入法的上端边缘，
     * 方便用户查看键盘和边输入边查看编辑的内容。</p>
     *
     * @param top 焦点距顶的距离
     */
    @SuppressLint("NewApi")
    protected void initTypeKeyboard(int top, int keyBoardHeight) {
        // 计算出来焦点框的右下角的Y坐标
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The top of the visible display frame is taken as the status bar height.
        Rect frame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        showKeyboard();// 显示键盘
        // For example, with the field bottom at 1500, a 60 px status bar, a 1920 px screen and a
        // 600 px keyboard, dy = 1560 - 1320 + 3 = 243. If the field already clears the keyboard,
        // dy is not positive and nothing scrolls.
        int dy = (top + statusBarHeight) - (screenHeight - keyBoardHeight) + 3;
        if (dy > 0) {
            // scrollTo is absolute, so repeated calls replace the offset rather than add to it.
            contentParent.scrollTo(0, dy);
        }
    }

    /**
     * 获取键盘显示状态
     *
     * @return boolean
     */
    public boolean isShowBoard() {
        // True only when the view is VISIBLE; both INVISIBLE and GONE count as hidden.
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    // 系统键盘是否显示
    public boolean systemKeyboardIsShow() {

        return isShowSystemKeyboard;

    }

    // 隐藏系统键盘
    public boolean hideSystemKeyboard() {
        // With no field recorded, the system keyboard counts as hidden; the flag is cleared only
        // on success.
        boolean hidden = mCurrentEditText == null ? true : imm
                .hideSoftInputFromWindow(mCurrentEditText.getWindowToken(), 0);
        if (hidden) {
            isShowSystemKeyboard = false;
        }
        return hidden;
    }

    // 显示系统键盘
    public boolean showSystemKeyboard() {
        // SHOW_IMPLICIT asks for the keyboard without forcing it; the returned boolean becomes the
        // tracked state.
        isShowSystemKeyboard = imm.showSoftInput(mCurrentEditText,
                InputMethodManager.SHOW_IMPLICIT);
        return isShowSystemKeyboard;
    }

    /**
     * 显示键盘和加载公用方法
     */
    @Keep
    private class KdsStockKeyboardListener implements View.OnTouchListener {

        private EditText editText;
        private int defKeyboardXmlId;

        private boolean isRandomKey;

        private View.OnClickListener onClickHideButton;

        /**
         * H5 constructor: no EditText, and defKeyboardXmlId stays 0, so onTouch never pushes a
         * layout id.
         */
        public KdsStockKeyboardListener(int defKeyboardXmlId,
                                        View.OnClickListener onClickHideButton, boolean isRandomKey) {
            isH5Keyboard = true;
            // 初始化键盘
            initKeyboard(activity, defKeyboardXmlId);
            this.onClickHideButton = onClickHideButton;
            this.isRandomKey = isRandomKey;
        }

        /**
         * Each bound field rebuilds the keyboard at bind time, so the last field bound sets
         * mCurrentKeyboard until one is touched.
         */
        public KdsStockKeyboardListener(EditText editText,
                                        int defKeyboardXmlId, View.OnClickListener onClickHideButton, boolean isRandomKey) {
            isH5Keyboard = false;
            this.editText = editText;
            this.defKeyboardXmlId = defKeyboardXmlId;
            // 初始化键盘
            initKeyboard(activity, defKeyboardXmlId);
            this.onClickHideButton = onClickHideButton;
            this.isRandomKey = isRandomKey;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Runs on every touch event, not only ACTION_DOWN: a positive default id is handed to
            // the current keyboard.
            if (defKeyboardXmlId > 0) {
                mCurrentKeyboard.setKeyXmlId(defKeyboardXmlId);
            }
            // Only the initial press loads the keyboard; moves and ups just pass through.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 执行编辑框点击加载键盘的工作
                // 1.隐藏系统键盘
                hideSystemKeyboard();
                isH5Keyboard = false;
                // 2.显示公用的键盘
                loadKeyboardUtil(onClickHideButton);

            }
            // Returning false leaves the event to the EditText, so focus and cursor placement
            // still happen.
            return false;
        }

        protected void loadKeyboardUtil(View.OnClickListener onClickHideButton) {
            int[] location = new int[2];
            editText.getLocationOnScreen(location); // 输入框在屏幕上的坐标，并赋值给location
            int x = location[0];
            int y = location[1];
            // Bottom edge of the field on screen; for example, y 800 plus height 100 gives 900,
            // used as the top in initTypeKeyboard.
            int down_y = y + editText.getHeight();

            // Recorded before loading so that initState and the system keyboard methods target
            // this field.
            mCurrentEditText = editText;
            mCurrentKeyboard.setIsRandomKey(isRandomKey);
            loadKeyboard(onClickHideButton, editText, isRandomKey);
            initTypeKeyboard(down_y, mCurrentKeyboard.getKeyBoardHeight());

        }

        protected void loadKeyboardUtil(int keydoardViewHieht,
                                        OnClickKeyboardListener onClickKeyboardListener,
                                        View.OnClickListener onClickHideButton) {
            // H5 variant: the caller supplies the offset directly instead of reading a field's
            // position.
            mCurrentKeyboard.setIsRandomKey(isRandomKey);
            loadKeyboard(onClickKeyboardListener, onClickHideButton,
                    isRandomKey);
            initTypeKeyboard(keydoardViewHieht, mCurrentKeyboard.getKeyBoardHeight());
        }

    }

    class EnterStateTask implements Runnable {
        boolean isEnterBtn;

        public EnterStateTask(boolean state) {
            this.isEnterBtn = state;
        }

        @Override
        public void run() {
            // Selects the Enter key on the number layouts; see changeEnterState.
            changeEnterState(isEnterBtn, 1);
        }
    }

    /**
     * 加载指定键盘并显示
     */
    class ShowKeyboardTask implements Runnable {

        int defaultKeyxml;
        int offsetTop;
        int keydoardViewHieht;
        OnClickKeyboardListener onClickKeyboardListener;
        OnClickListener onClickHideButton = null;
        private boolean isRandomKey;

        public ShowKeyboardTask(int defaultKeyxml,
                                OnClickListener onClickHideButton, boolean isRandomKey,
                                int offsetTop, OnClickKeyboardListener onClickKeyboardListener) {
            this.defaultKeyxml = defaultKeyxml;
            this.onClickHideButton = onClickHideButton;
            this.isRandomKey = isRandomKey;
            this.offsetTop = offsetTop;
            this.onClickKeyboardListener = onClickKeyboardListener;
        }

        public void run() {
            // 隐藏系统手机键盘
            hideSystemKeyboard();
            // 根据传入的ID确定跳转的键盘

            if (defaultKeyxml == 1) {
                // An id of 1 selects the prebuilt number keyboard; any other value is inflated as
                // a layout XML.
                keyNumber.setIsRandomKey(isRandomKey);
                setCurrentKeyboard(keyNumber);
            } else {
                // 初始化不同的键盘
                Kds_KeyBoard currentkey = new Kds_KeyBoard(activity, defaultKeyxml);
                setCurrentKeyboard(currentkey);
                currentkey.setIsRandomKey(isRandomKey);
            }
            // 键盘绑定监听
            loadKeyboard(onClickKeyboardListener, onClickHideButton,
                    isRandomKey);
            // 键盘位置的处理
            keydoardViewHieht = mCurrentKeyboard.getKeyBoardHeight();
            // offsetTop plays the role of the field's bottom edge in the scroll calculation.
            initTypeKeyboard(offsetTop, keydoardViewHieht);
        }

    }

    /**
     * Undoes what showing did: GONE releases the view's layout space.
     */
    class HideKeyboardTask implements Runnable {
        public void run() {
            // 隐藏键盘本身
            keyboardView.setVisibility(View.GONE);
            // 恢复内容位置
            if (contentParent != null) {
                // Resets the offset set by initTypeKeyboard; it is skipped when there is no
                // content parent.
                contentParent.scrollTo(0, 0);
            }
        }
    }

}
