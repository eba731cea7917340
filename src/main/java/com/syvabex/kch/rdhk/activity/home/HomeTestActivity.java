package com.syvabex.kch.rdhk.activity.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.syvabex.kch.rdhk.R;
import com.syvabex.kch.rdhk.units.Card;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.Duration;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import app.base.BaseClickActivity;
import app.tools.BrightnessHelper;
import app.colorblind.test.ColorBlindnessCalculator;
import app.colorblind.test.TestQuestion;
import app.privacy.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Random;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Runs one colour-vision test as a card stack: 9 questions, or 12 when started with "is_pro" true.
 * After the last answer it opens the matching result screen and finishes itself.
 */
public class HomeTestActivity extends BaseClickActivity {

    @BindView(R.id.total_progress)
    public ImageView total_progress;
    @BindView(R.id.current_progress)
    public ImageView current_progress;
    @BindView(R.id.home_test_title)
    public TextView home_test_title;
    @BindView(R.id.card_stack_view)
    public Card card_stack_view;
    public TestQuestion currentQuestion;//当前问题
    /**
     * Questions in the order they were answered, each holding its chosen answer. Its size drives
     * the title number, the progress width and which test type comes next.
     */
    public ArrayList<TestQuestion> answers;//选择的结果
    public CardStackLayoutManager layoutManager;
    public CardAdapter adapter;
    /**
     * Read from the "is_pro" extra in setupCardStack. It selects 12 or 9 questions and 8 or 5
     * questions in the first red-green group.
     */
    public boolean proMode;//专业模式

    public HomeTestActivity() {
        layoutManager = new CardStackLayoutManager(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_test;
    }

    /**
     * 进度条宽度动画
     *
     * @param fromProgress //更新进度从
     * @param toProgress   //到..
     */
    public final void animateProgress(int fromProgress, int toProgress) {
        // toProgress is given twice, so the animated value reaches the target at the halfway
        // fraction and holds it for the rest of the 300 ms.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(fromProgress, toProgress, toProgress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentProgress = (int) animation.getAnimatedValue();
                current_progress.getLayoutParams().width = currentProgress;
                ViewGroup.LayoutParams layoutParams = current_progress.getLayoutParams();
                layoutParams.width = currentProgress;
                // setLayoutParams requests a new layout, so the changed width is drawn.
                current_progress.setLayoutParams(layoutParams);
            }
        });
        progressAnimator.setDuration(300);
        progressAnimator.start();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setupCardStack();
        // The brightness check starts only after the permission dialog is confirmed; cancelling
        // leaves brightness untouched.
        DialogHelper.showPermissionDialog(this, 1, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // false means a missing write-settings permission may still send the user
                        // to the settings screen.
                        adjustBrightness(false);
                    }
                }, 500);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * //调整亮度
     *
     * @param returnedFromSettings true表示从系统设置页返回
     */
    public final void adjustBrightness(boolean returnedFromSettings) {
        boolean isShowBrightness;
        // Set to true the first time low brightness is found, so the prompt appears at most once
        // for as long as the preference is kept.
        isShowBrightness = PreferenceUtil.getBoolean("is_show_brightness", false);
        if (!isShowBrightness) {//如果为false
            // From API 23 on, changing system brightness needs the write-settings grant checked by
            // canWrite.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {//查看一个应用是否拥有修改系统设置权限
                    float brightness = BrightnessHelper.getBrightness(this);
                    // A reading above 255 is treated as a 0–4000 scale, otherwise 0–255. Example:
                    // 150 gives 150/255 ≈ 0.59, which is below 0.7, so the prompt shows;
                    // confirming sets (int)(255*0.8) = 204.
                    float maxBrightness = brightness > 255.0f ? 4000.0f : 255.0f;
                    if (brightness / maxBrightness < 0.7) {
                        // Stored before the dialog opens, so cancelling the prompt also prevents
                        // it from coming back.
                        PreferenceUtil.put("is_show_brightness", true);
                        AnyLayer.with(this)
                                .contentView(R.layout.dialog_screen_brightness)
                                .cancelableOnTouchOutside(true)
                                .backgroundDimAmount(0.05f)
                                .backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20))
                                .gravity(Gravity.CENTER)
                                .animDuration(1000L)
                                .contentAnim(new LayerManager.IAnim() {
                                    @Override
                                    public Animator inAnim(View container) {
                                        return AnimHelper.createZoomAlphaInAnim(container);
                                    }

                                    @Override
                                    public Animator outAnim(View container) {
                                        return AnimHelper.createZoomAlphaOutAnim(container);
                                    }
                                }).onClickToDismiss(R.id.cancle_text)//关闭
                                .onClickToDismiss(R.id.sure_text, new LayerManager.OnLayerClickListener() {//确定
                                    @Override
                                    public void onClick(AnyLayer dialog, View contentView) {
                                        // Automatic brightness is switched off first so the manual
                                        // value written next takes effect.
                                        if (BrightnessHelper.isAutoBrightness(getContentResolver())) {
                                            BrightnessHelper.disableAutoBrightness(HomeTestActivity.this);
                                        }
                                        BrightnessHelper.setBrightness(getContentResolver(), (int) (maxBrightness * 0.8));
                                    }
                                }).show();
                    }
                } else if (!returnedFromSettings && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When RomUtils.isMeizu() is true, a different intent action replaces the standard
                    // write-settings screen; both return with request code 1002.
                    if (com.blankj.utilcode.util.RomUtils.isMeizu()) {
                        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra("packageName", getPackageName());
                        startActivityForResult(intent, 1002);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The "package:" URI opens the settings page for this app rather than the
                        // general list.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // If no activity handles the action, the exception is swallowed and the
                        // test goes on without changing brightness.
                        try {
                            startActivityForResult(intent, 1002);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Below API 23 there is no permission step; the check and prompt are the same as
                // above.
                float brightness = BrightnessHelper.getBrightness(this);
                float maxBrightness = brightness > 255.0f ? 4000.0f : 255.0f;
                if (brightness / maxBrightness < 0.7) {
                    PreferenceUtil.put("is_show_brightness", true);
                    AnyLayer.with(this)
                            .contentView(R.layout.dialog_screen_brightness)
                            .cancelableOnTouchOutside(true)
                            .backgroundDimAmount(0.05f)
                            .backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20))
                            .gravity(Gravity.CENTER)
                            .animDuration(1000L)
                            .contentAnim(new LayerManager.IAnim() {
                                @Override
                                public Animator inAnim(View container) {
                                    return AnimHelper.createZoomAlphaInAnim(container);
                                }

                                @Override
                                public Animator outAnim(View container) {
                                    return AnimHelper.createZoomAlphaOutAnim(container);
                                }
                            }).onClickToDismiss(R.id.cancle_text)//关闭
                            .onClickToDismiss(R.id.sure_text, new LayerManager.OnLayerClickListener() {//确定
                                @Override
                                public void onClick(AnyLayer dialog, View contentView) {
                                    if (BrightnessHelper.isAutoBrightness(getContentResolver())) {
                                        BrightnessHelper.disableAutoBrightness(HomeTestActivity.this);
                                    }
                                    BrightnessHelper.setBrightness(getContentResolver(), (int) (maxBrightness * 0.8));
                                }
                            }).show();
                }

            }

        }

    }

    /**
     * 各种控件监听事件
     *
     * @param view
     */
    @OnClick
    public void buttonClicked(View view) {
        switch (view.getId()) {
            case R.id.pop_icon://退出 弹出窗口 功能
                // Exit confirmation: confirming finishes the activity and discards the answers
                // given so far.
                AnyLayer.with(this)
                        .contentView(R.layout.dialog_home_test_pop)
                        .cancelableOnTouchOutside(true)
                        .backgroundDimAmount(0.05f)
                        .backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20))
                        .gravity(Gravity.CENTER)
                        .animDuration(1000L)
                        .contentAnim(new LayerManager.IAnim() {
                            @Override
                            public Animator inAnim(View container) {
                                return AnimHelper.createZoomAlphaInAnim(container);
                            }

                            @Override
                            public Animator outAnim(View container) {
                                return AnimHelper.createZoomAlphaOutAnim(container);
                            }
                        }).onClickToDismiss(R.id.cancle_text)//关闭
                        .onClickToDismiss(R.id.sure_text, new LayerManager.OnLayerClickListener() {//确定
                            @Override
                            public void onClick(AnyLayer dialog, View contentView) {
                                finish();
                            }
                        }).show();
                break;
        }
    }

    /**
     * 卡片 初始化参数
     */
    public final void setupCardStack() {
        // A fresh list, so the title starts at "第1道题" and the progress target is 0.
        answers = new ArrayList<>();
        //给标题 test title 赋值（第N道题）
        home_test_title.setText(String.format("第%d道题", answers.size() + 1));
        // proMode is still false at this point, but with no answers the target width is 0 for
        // either question count.
        updateProgress();
        proMode = getIntent().getBooleanExtra("is_pro", false);//标记是否为pro
        SwipeAnimationSetting.Builder setting = new SwipeAnimationSetting.Builder();
        // Settings for the card swipe: leftward, Slow speed, accelerating.
        setting.setDirection(Direction.Left);//向左
        setting.setDuration(Duration.Slow.duration);
        setting.setInterpolator(new AccelerateInterpolator());//加速插值
        layoutManager.setSwipeAnimationSetting(setting.build());
        layoutManager.setCanScrollHorizontal(true);
        layoutManager.setCanScrollVertical(true);
        layoutManager.setStackFrom(StackFrom.Top);
        layoutManager.setSwipeableMethod(SwipeableMethod.Automatic);
        card_stack_view.setLayoutManager(layoutManager);//设置布局管理器
        adapter = new CardAdapter(this);
        card_stack_view.setAdapter(adapter);
        card_stack_view.setOnClickListener(null);
    }

    public final void updateProgress() {
        int totalWidth = total_progress.getWidth();
        int questionCount = proMode ? 12 : 9;//12或9道题
        int answerCount = answers.size();
        // Integer division happens before the multiplication. Example: width 1000, 9 questions, 4
        // answers gives 1000/9 = 111, times 4 = 444. When full, the bar is 999, leaving up to
        // questionCount−1 pixels unfilled.
        int targetWidth = totalWidth / questionCount * answerCount;
        int currentWidth = current_progress.getWidth();
        // The animation starts from the bar's current width, so each step continues from where the
        // last one stopped.
        animateProgress(currentWidth, targetWidth);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the return from either settings screen. The recheck runs 500 ms later with
        // returnedFromSettings true, so a refusal is not asked again.
        if (requestCode == 1002) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustBrightness(true);
                }
            }, 500);

        }
    }

    /**
     * Reports the full question count but fills only position 0 when binding. Each later question
     * is written into an existing holder from onClick.
     */
    public class CardAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        public Context context;
        public long lastClickTime;

        public CardAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Must match the 12/9 used in updateProgress and onClick, or the test ends early or
            // runs out of cards.
            int needQuestion;
            if (proMode) {
                needQuestion = 12;
            } else {
                needQuestion = 9;
            }
            return needQuestion;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Using customized card view holder
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            cardViewHolder.setPosition(position);
            // Pick question
            if (position == 0) {
                chooseNextQuestion();
                // Prepare image and options
                bindCard(cardViewHolder);
            }
        }

        /**
         * 根据已选的answers确定下一题的测试类型，并获取不重复的问题来回答
         */
        public final void chooseNextQuestion() {
            ColorBlindnessCalculator calculator = new ColorBlindnessCalculator();
            ColorBlindnessCalculator.ColorBlindnessTestType nextType;

            if (answers.size() <= 0) {//如果为0 测试类型为红绿
                nextType = ColorBlindnessCalculator.ColorBlindnessTestType.ColorBlindnessTestType_RG;
            } else {
                int group1Size;
                if (proMode) {
                    group1Size = 8;
                } else {
                    group1Size = 5;
                }
                if (answers.size() < group1Size) {//如果answers的数量小于group1Size 测试类型为红绿
                    nextType = ColorBlindnessCalculator.ColorBlindnessTestType.ColorBlindnessTestType_RG;
                } else {//1、否则判断前面的{ 5或8}个答案是否有色盲
                    boolean hasCB = false;
                    // Only the first group1Size answers are checked; a single non-_n answer keeps
                    // every remaining question red-green.
                    for (int i = 0; i < group1Size; i++) {
                        ColorBlindnessCalculator.ColorBlindnessType chosenType = answers.get(i).getChosenAnswer().getColorBlindnessType();
                        if (chosenType != ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_n) {
                            hasCB = true;
                        }
                    }
                    if (!hasCB) {//2、如果没色盲
                        if (answers.size() < group1Size + 1) {//3、如果答案数小于6或9
                            nextType = ColorBlindnessCalculator.ColorBlindnessTestType.ColorBlindnessTestType_R;//R色盲测试
                        } else {
                            if (answers.size() < group1Size + 2) {//小于7或10
                                nextType = ColorBlindnessCalculator.ColorBlindnessTestType.ColorBlindnessTestType_G;
                            } else {
                                // After the increment, indices group1Size-1 and group1Size are the
                                // R and G answers: 5 and 6 in standard mode, 8 and 9 in pro mode.
                                group1Size++;// = 6或=9
                                boolean bothNormal = answers.get(group1Size - 1).getChosenAnswer().getColorBlindnessType() == ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_n &&
                                        answers.get(group1Size).getChosenAnswer().getColorBlindnessType() == ColorBlindnessCalculator.ColorBlindnessType.ColorBlindnessType_n;
                                // If either of the R and G answers was not normal, R and G are
                                // asked once more; if both were normal, p is used instead.
                                if (!bothNormal) {//如果不全为正常
                                    if (answers.size() < group1Size + 2) {//8或11
                                        nextType = ColorBlindnessCalculator.ColorBlindnessTestType.ColorBlindnessTestType_R;//开始R色盲测试
                                    } else {
                                        if (answers.size() < group1Size + 3) {//9或12
                                            nextType = ColorBlindnessCalculator.ColorBlindnessTestType.ColorBlindnessTestType_G;//开始G色盲测试
                                        } else {
                                            nextType = ColorBlindnessCalculator.ColorBlindnessTestType.ColorBlindnessTestType_p;
                                        }
                                    }
                                } else {
                                    nextType = ColorBlindnessCalculator.ColorBlindnessTestType.ColorBlindnessTestType_p;
                                }
                            }
                        }
                    } else {
                        //rg
                        nextType = ColorBlindnessCalculator.ColorBlindnessTestType.ColorBlindnessTestType_RG;
                    }
                }
            }
            currentQuestion = calculator.pickUniqueQuestion(nextType, proMode, answers);//获取不重复的问题来回答
        }

        public final void bindCard(CardViewHolder holder) {
            // Backgrounds are reset because a reused holder still shows the selected background
            // from the previous answer.
            holder.firstAnswerText.setBackground(getResources().getDrawable(R.drawable.corner_home_test_item_anwer_first));
            holder.secondAnswerText.setBackground(getResources().getDrawable(R.drawable.corner_home_test_item_anwer_first));
            holder.thirdAnswerText.setBackground(getResources().getDrawable(R.drawable.corner_home_test_item_anwer_second));

            com.bumptech.glide.Glide.with(context).load("file:///android_asset/" + currentQuestion.getImageName() + ".png").into(holder.answerImage);


            // Options 0 and 1 swap between the first and second buttons at random; option 2 always
            // goes on the third button. A negative nextInt() gives −1 for odd values, which also
            // falls to the else branch.
            if (new Random().nextInt() % 2 == 0) {
                holder.firstAnswerText.setTag(0);
                holder.secondAnswerText.setTag(1);
            } else {
                holder.firstAnswerText.setTag(1);
                holder.secondAnswerText.setTag(0);
            }
            holder.thirdAnswerText.setTag(2);

            // With two options, the second button is hidden and the third button takes the second
            // button's tag. Both options stay visible, and every tag used stays below 2.
            if (currentQuestion.getOptions().size() < 3) {
                holder.secondAnswerText.setVisibility(View.GONE);
                holder.hiddenThirdTextImage.setVisibility(View.GONE);
                holder.thirdAnswerText.setTag(holder.secondAnswerText.getTag());
                holder.thirdAnswerText.setBackground(getResources().getDrawable(R.drawable.corner_home_test_item_anwer_first));
            } else {
                holder.secondAnswerText.setVisibility(View.VISIBLE);
                holder.hiddenThirdTextImage.setVisibility(View.VISIBLE);
                holder.secondAnswerText.setText(currentQuestion.getOptions().get((int) holder.secondAnswerText.getTag()).getTitle());
            }

            holder.firstAnswerText.setText(currentQuestion.getOptions().get((int) holder.firstAnswerText.getTag()).getTitle());
            holder.thirdAnswerText.setText(currentQuestion.getOptions().get((int) holder.thirdAnswerText.getTag()).getTitle());
            holder.firstAnswerText.setOnClickListener(this);
            holder.secondAnswerText.setOnClickListener(this);
            holder.thirdAnswerText.setOnClickListener(this);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_test_card, parent, false);
            return new CardViewHolder(view);
        }

        @Override
        public void onClick(View v) {
            long currentClickTime = System.currentTimeMillis();
            // Taps within 700 ms of the previous one are ignored. lastClickTime is shared by all
            // three buttons.
            if (currentClickTime - lastClickTime < 700) {
                return;
            }
            lastClickTime = currentClickTime;

            if ((int) v.getTag() >= currentQuestion.getOptions().size()) {
                return;
            }

            // A question is answered only once; further taps on the same card are ignored until
            // the next question is bound.
            if (currentQuestion.getChosenAnswer() != null) {
                return;
            }

            v.setBackground(getResources().getDrawable(R.drawable.corner_home_test_item_anwer_selector));
            currentQuestion.setChosenAnswer(currentQuestion.getOptions().get((int) v.getTag()));
            // The question object itself is appended, with the choice stored inside it.
            answers.add(currentQuestion);

            // On the last answer the result is computed and sent with "result_type" and "is_pro".
            // finish() keeps back from returning to a finished test.
            if (answers.size() == (proMode ? 12 : 9)) {
                Intent nextIntent;
                if (proMode) {
                    nextIntent = new Intent(context, HomeTestProResultActivity.class);
                } else {
                    nextIntent = new Intent(context, HomeTestResultActivity.class);
                }
                Bundle bundle = new Bundle();
                ColorBlindnessCalculator calculator = new ColorBlindnessCalculator();
                ColorBlindnessCalculator.ColorBlindnessType colorBlindnessType = calculator.calculateResult(answers);
                bundle.putSerializable("result_type", colorBlindnessType);
                nextIntent.putExtras(bundle);
                nextIntent.putExtra("is_pro", proMode);
                startActivity(nextIntent);
                finish();
            } else {
                // Example: after 3 answers the title reads "第4道题".
                home_test_title.setText(String.format("第%d道题", answers.size() + 1));
                updateProgress();
                // Must run before bindCard, which reads currentQuestion.
                chooseNextQuestion();
                // Prepare image and options 准备图片和选项
                if (card_stack_view.getChildCount() < 3)
                    bindCard((CardViewHolder) card_stack_view.getChildViewHolder(card_stack_view.getChildAt(0)));
                else
                    bindCard((CardViewHolder) card_stack_view.getChildViewHolder(card_stack_view.getChildAt(1)));
                // The automatic swipe runs 200 ms after the tap, after the selected background and
                // the rebinding have been applied.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        card_stack_view.swipe();// 执行卡片自动滑动
                    }
                }, 200);

            }
        }

        public class CardViewHolder extends RecyclerView.ViewHolder {
            public TextView firstAnswerText, thirdAnswerText;
            public TextView secondAnswerText;
            public ImageView answerImage, hiddenThirdTextImage;

            public CardViewHolder(@NonNull View itemView) {
                super(itemView);
                answerImage = itemView.findViewById(R.id.anwer_img);
                hiddenThirdTextImage = itemView.findViewById(R.id.hidden_third_text_img);
                firstAnswerText = itemView.findViewById(R.id.anwer_first_text);
                secondAnswerText = itemView.findViewById(R.id.anwer_second_text);
                thirdAnswerText = itemView.findViewById(R.id.anwer_third_text);
            }

            public void setPosition(int position) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key shows the same exit confirmation as pop_icon, so back never leaves the test
        // directly.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_home_test_pop)
                .cancelableOnTouchOutside(true)
                .backgroundColorInt(getResources().getColor(R.color.color_4f3a0e_20))
                .gravity(Gravity.CENTER)
                .animDuration(1000L)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View container) {
                        return AnimHelper.createZoomAlphaInAnim(container);
                    }

                    @Override
                    public Animator outAnim(View container) {
                        return AnimHelper.createZoomAlphaOutAnim(container);
                    }
                }).onClickToDismiss(R.id.cancle_text)//关闭
                .onClickToDismiss(R.id.sure_text, new LayerManager.OnLayerClickListener() {//确定
                    @Override
                    public void onClick(AnyLayer dialog, View contentView) {
                        finish();
                    }
                }).show();
    }
}
