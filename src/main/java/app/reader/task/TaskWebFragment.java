/*
 * Hosts a WebView page inside an activity and runs a timed jump task on it. onTaskPageLoaded
 * records the page's host, the WebView client callbacks watch for user-driven navigation to other
 * hosts, and once enough distinct off-host pages are seen, updateTaskTip starts a background
 * thread that sweeps a 360-degree progress ring on the task bar. Reaching 360 degrees, or results
 * returned from other activities, lead to reward or failure reports through AdTaskManager, whose
 * callbacks update the bar, stored settings and the page's script. Most state lives in public
 * mutable fields shared by the UI thread, posted runnables and the rotation thread, and a static
 * stack links every open instance so URL markers can close several activities at once.
 */
package app.reader.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.iBookStar.activityComm.SurveyWebView;
import com.iBookStar.views.CommonWebView;
import com.iBookStar.views.SkinProgressBar;
import com.iBookStar.views.TaskProgressBar;

import app.reader.ColorIds;
import app.reader.DrawableIds;
import app.reader.IdIds;
import app.reader.LayoutIds;
import app.reader.config.AppConfig;
import app.reader.model.TaskBalance;
import app.sdk.reader.AdTaskManager;
import app.sdk.reader.DrawableUtils;
import app.sdk.reader.StringUtils;
import app.sdk.reader.TaskOpener;
import app.reader.settings.AppSettings;
import app.reader.settings.UserSession;
import app.ad.web.AdViewHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskWebFragment extends Fragment implements CommonWebView.OnAwardListener, CommonWebView.CommonWebViewListener
{
	public int maxProgress = 100; //最大进度值
	public TaskProgressBar taskBar;
	/**
	 * Assigned in initViews, so any method touching it must run after onCreateView.
	 */
	public CommonWebView webView;
	public SkinProgressBar progressBar;
	public String url; //打开网页的地址
	public String title; //打开网页的标题
	public boolean updateTitle = true; //如果传入标题为空则接收网页标题显示
	public boolean openInNewPage = false; //是否需要在新页面打开
	/**
	 * Set when the URL carries a new-open marker; canGoBackHistory then reports false, so back
	 * closes the activity instead of walking web history.
	 */
	public boolean noBackHistory = false;
	public boolean returnRefresh = false; //返回到上一个页面需要刷新
	/**
	 * Set through setReturnBack; handleBack then gives the activity result 102 unless
	 * returnRefresh already chose 101.
	 */
	public boolean returnBack = false;
	public boolean blocked = false; //阻止退出当前页面
	/**
	 * While true, onResultOk and onResultCanceled leave the activity result alone.
	 */
	public boolean resultHandled = false;
	public Intent resultIntent = null; //返回的Intent
	public Activity activity;
	public View rootView;
	/**
	 * Stays -1 on the adPage path; onCreateView reads it from the "hascoin" setting otherwise.
	 * onTaskPageLoaded starts the page task only when it is positive.
	 */
	public int taskId = -1;
	public boolean fromTask = false;
	public TaskPageListener listener; //向父Activity传递消息
	
	public volatile boolean inBackground = false; //页面是否在后台
	/**
	 * setMode switches it between "store" and "reader". onPageStarted clears it on the first user
	 * jump off the task host, and setTaskInfo, resetTaskState and getTaskFailState test for that
	 * cleared value.
	 */
	public String taskMode = "store";
	public String currentHost; //用来检测二跳
	public int taskDuration = 15; //任务时长
	/**
	 * setTaskInfo raises values below 10 to 10; the delayed second-visit check in onPageFinished
	 * waits this many seconds.
	 */
	public int timeoutSeconds = 10; //超时时长，单位秒
	/**
	 * Milliseconds per degree of the ring: 15 × 1000 / 360 ≈ 41.7, rounded to 42, so a full sweep
	 * takes about 15 s. setTaskInfo and updateTaskTip recompute it from taskDuration.
	 */
	public volatile int sleepInterval = Math.round(15 * 1F * 1000 / 360); //间隔时间
	/**
	 * Only "FORCE" changes the path in updateTaskTip; any other value takes the weak path.
	 */
	public String detectMode = "WEAK"; //超时检测逻辑（FORCE强制；WEAK弱）
	/**
	 * Set to 0 by startJsTask and by loadTaskPage for an active task, and back to 1 when
	 * reportTaskExtended reports success; completion, resume and result handling choose between
	 * reporting and extra-reward paths on it.
	 */
	public int taskState = 1;
	/**
	 * Comes from params[3] of a reportTaskExtended result or from the stored "continue_read"
	 * value; loadContinueUrl and getContinueState read it.
	 */
	public int continueState = 1;
	/**
	 * Degrees on the ring, from 0 to targetAngle. The rotation thread adds 1 per tick;
	 * updateTaskTip and resetTaskState put it back to 0, and 360 counts as complete.
	 */
	public volatile float progressAngle = 0;
	/**
	 * While true the rotation thread keeps looping. It is cleared when the target is reached, and
	 * by resetTaskState and onDestroy.
	 */
	public volatile boolean rotating = false;
	/**
	 * The angle where the current sweep stops: updateTaskTip sets 120, and swipes in onTouch raise
	 * it to 240 and then 360.
	 */
	public volatile int targetAngle = 0;
	public volatile Thread rotationThread; //唯一推进进度的线程，旧线程在下次检查时退出
	/**
	 * Both values come from setTaskInfo through optInt, so a missing key gives 0; they are passed
	 * to every report.
	 */
	public int bookId; //taskInfo
	public int chapterId; //taskInfo
	/**
	 * Filled from params[4] of a reportTaskExtended result; getRewardList returns its text.
	 */
	public JSONArray rewardList;
	/**
	 * Taken from the "taskType" argument (default "show") or from setTaskType; "buy" and "theme"
	 * change the tip texts, and "buy" also changes which jumps count.
	 */
	public String taskType = "";

	/**
	 * Made visible when a report fails after a full ring; resetTaskState and onChapterRead hide it
	 * again.
	 */
	public TextView errorView;
	
	/**
	 * Every call site in this class checks the listener for null first, so the fragment works
	 * without one.
	 */
	public static interface TaskPageListener
	{
		/**
		 * onPageStarted passes 2 when a page leaves the task host; setMode passes 1 when the
		 * current page is back on it.
		 */
		void onButtonStateChanged(int state);
		/**
		 * Receives 1 when the page is off the task host or history can go back, and 0 otherwise.
		 */
		void onNavStateChanged(int backState);
		void onTitleChanged(boolean canBack, String title);
		/**
		 * The text may be null; it is sent after a reward claim or a task report returns.
		 */
		void onRewardResult(String failReason);
		/**
		 * Receives true when loadTaskPage starts an active task and false when onTaskPageLoaded
		 * starts a page task.
		 */
		void onBusyChanged(boolean busy);
		//scrollHeight有变化
		void onScrollHeightChanged(int height);
		//收到网页标题
		void onTitleReceived(String title);
	}
	
	/**
	 * Must be called before onCreateView, because initViews registers the bar's listener and
	 * updateCoinText writes to it at once.
	 */
	public void setTaskBar(TaskProgressBar taskBar)
	{
		this.taskBar = taskBar;
	}

	public void setTaskPageListener(TaskPageListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * History counts only when the page was not opened with a new-open marker; handleBack, the
	 * title callback and setMode decide on this.
	 */
	public boolean canGoBackHistory()
	{
		return !noBackHistory && webView.canGoBack();
	}
	
	/**
	 * Static, so it is shared by every instance in the process. onCreateView pushes each new
	 * fragment, and closeFragment and onDestroy remove it, so index 0 is the earliest page still
	 * open.
	 */
	public static Stack<TaskWebFragment> fragmentStack;
	/**
	 * Null is ignored. Removing the fragment here leaves nothing for the removal loop in its
	 * onDestroy to find.
	 */
	public void closeFragment(TaskWebFragment fg)
	{
		if (fg != null)
		{
			fragmentStack.remove(fg);
			fg.activity.finish();
		}
	}
	
	/**
	 * Pops and finishes all but the bottom entry: with three pages open, the two newest close and
	 * the first stays. The size is read once before the loop because each pop shrinks the stack.
	 */
	public void finishStackedActivities()
	{
		int stackCount = fragmentStack.size();
		for (int i = 0; i < stackCount - 1; i++)
		{
			TaskWebFragment fg = fragmentStack.pop();
			fg.activity.finish();
		}
	}
	
	/**
	 * Needs rootView inflated and taskBar set. It wires the bar, the load progress bar, the web
	 * settings, both client callbacks and the touch listener.
	 */
	public void initViews()
	{
		errorView = rootView.findViewById(IdIds.ym_error_tv);
		taskBar.setListener(new TaskProgressBar.OnTaskBarListener()
		{
			@Override
			public void onClick()
			{
				// A tap opens the tip only when none is showing; for a non-active task the title
				// and text come from stored settings.
				if (!taskBar.isTipShowing())
				{
					String initTitle = "";
					String initDesc = "";
					if (!taskActive)
					{
						initTitle = AppSettings.getString("task_tip_title", "继续免费读小说");
						initDesc = AppSettings.getString("task_tip_desc", "");
					}
					String desc = initDesc.replace("", String.valueOf(taskDuration));
					if ("theme".equalsIgnoreCase(taskType))
						desc = "";
					else if ("buy".equalsIgnoreCase(taskType))
						desc = "";
					// The arguments show the tip without resetting the ring's progress.
					showTaskDialog(true, false, initTitle, desc, 0);
				}
			}
			@Override
			public void onClose()
			{
			}
		});
		updateCoinText();
		progressBar = rootView.findViewById(IdIds.ym_webview_progress);
		progressBar.setMax(maxProgress);
		webView = rootView.findViewById(IdIds.ym_content_wv);
		webView.setOnAwardListener(this);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setTextZoom(100);
		webView.getSettings().setBuiltInZoomControls(true);
		// setDisplayZoomControls exists from API 11; it keeps pinch zoom while hiding the
		// on-screen buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.getSettings().setDisplayZoomControls(false);
		//支持插件
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		//开启DOM storage API 功能
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		webView.setLongClickable(true);
		//滚动条有关的设置
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDrawingCacheEnabled(true);
		
		webView.setWebViewClient(new CommonWebView.CommonWebViewClient()
		{
			// Jump accounting runs only when a task host is known, the finished page is on another
			// host, and a page task or an active task is running. The reward branch of
			// updateTaskTip needs visitedUrls to hold more than one entry.
			@Override
			public void onPageFinished(WebView view, String url)
			{
				System.out.println("" + url);
				if (StringUtils.isNotEmpty(currentHost))
				{
					String host = extractHost(url);
					if (!currentHost.equalsIgnoreCase(host) && (pageTaskStarted || taskActive))
					{
						// For buy tasks, a jump counts only when the URL contains one of the
						// allowedUrls substrings; the first match marks the link reached and
						// records the full URL.
						if ("buy".equalsIgnoreCase(taskType))
						{
							boolean need = false;
							if (!alinkReached)
							{
								for (Iterator<String> aIt = allowedUrls.iterator(); aIt.hasNext();)
								{
									String al = aIt.next();
									if (url.contains(al))
									{
										need = true;
										break;
									}
								}
								if (need)
								{
									alinkReached = true;
									visitedUrls.add(url);
								}
							}
							// Scheduled once per task: after 90 s, if nothing has been reached and
							// only the first host is recorded, the current URL is counted anyway
							// and the tip is refreshed.
							if (!extraRewardShown)
							{
								extraRewardShown = true;
								rootView.postDelayed(new Runnable()
								{
									@Override
									public void run()
									{
										if (!alinkReached && visitedUrls.size() == 1)
										{
											alinkReached = true;
											visitedUrls.add(url);
											updateTaskTip();
										}
									}
								}, 90 * 1000);
							}
						}
						else
						{
							String lastUrl = null;
							// Stack.pop throws EmptyStackException on an empty history; the catch
							// leaves lastUrl null.
							try
							{
								lastUrl = urlHistory.pop();
							}
							catch (Exception e)
							{
							}
							// A user-initiated load that is not the last pushed URL again counts
							// as reaching a link.
							if (webView.hasUserGesture() && pageTaskArmed && !alinkReached && visitedUrls.size() == 1 && !url.equalsIgnoreCase(lastUrl))
							{
								alinkReached = true;
							}
							else if (pageTaskArmed && !alinkReached && visitedUrls.size() == 1)
							{
								// Otherwise the page's anchors are counted after
								// ad_page_task_delay seconds (default 20); a delay of zero or less
								// skips this. The runnable checks the state again because the user
								// may have moved on meanwhile.
								final int delay = AppSettings.getInt("ad_page_task_delay", 20);
								if (delay > 0)
								{
									rootView.postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											if (!activity.isFinishing() && pageTaskArmed && visitedUrls.size() == 1 && !alinkReached)
												countPageLinks();
										}
									}, delay * 1000);
								}
							}
							// visitedUrls is a set. If the first host "abc.com" is already
							// recorded, adding "abc.com" keeps the size at 1, so after
							// timeoutSeconds the full URL is added, making 2 and enabling the
							// reward branch. A different host gives 2 at once.
							if (alinkReached && !rewardRunning && visitedUrls.size() == 1)
							{
								visitedUrls.add(host);
								if (visitedUrls.size() == 1)
								{
									rootView.postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											if (alinkReached && !rewardRunning && visitedUrls.size() == 1)
											{
												visitedUrls.add(url);
												updateTaskTip();
											}
										}
									}, timeoutSeconds * 1000);
								}
							}
						}
						// updateTaskTip does nothing while the task bar is hidden.
						updateTaskTip();
					}
				}
				// shouldOverrideUrlLoading sets the gesture mark; clearing it here and in
				// onPageStarted means a mark only counts for the next page callback, so later
				// script-driven loads are not taken as user actions.
				webView.clearUserGesture();
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
				// The page title is passed only when no title came in the arguments.
				if (listener != null)
					listener.onTitleChanged(canGoBackHistory(), updateTitle ? view.getTitle() : "");
			}

			// The first user-driven load off the task host arms the task; a later one marks the
			// link reached. Navigation state goes to the listener while no active task runs.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				System.out.println("" + url);
				if (StringUtils.isNotEmpty(currentHost))
				{
					String host = extractHost(url);
					if (!currentHost.equalsIgnoreCase(host))
					{
						if (pageTaskStarted || taskActive)
						{
							if (webView.hasUserGesture())
							{
								// Only gesture-marked loads are pushed, so onPageFinished can
								// compare against them. For non-buy tasks, a second such load
								// while one visit is recorded marks the link reached.
								urlHistory.push(url);
								// Clearing taskMode records that a jump happened: setTaskInfo then
								// ignores new config, and resetTaskState and getTaskFailState act
								// on it.
								taskMode = "";
								//第一个页面任务开始
								if (!pageTaskArmed && visitedUrls.size() == 0)
								{
									// The start time feeds the duration list in resetTaskState,
									// and the host becomes the first entry in visitedUrls.
									taskStartTime = System.currentTimeMillis();
									visitedUrls.add(host);
									taskBar.showTip(false, 0);
									// When no reward task is running, the bar closes if no extra
									// rewards remain and stays with a dialog otherwise.
									if (taskState == 0)
									{
										// While a reward task runs, the bar closes only when
										// reading is not paused and the continue-read flag is set.
										// Otherwise the task is marked interrupted with rewardType
										// 0, which stops pending steps in showTaskFailTip, and the
										// dialog is shown.
										if (!readingPaused && AppSettings.getBoolean("taskOnDlgWithContinueRead", false))
											finishTaskBar();
										else
										{
											rewardType = 0;
											taskInterrupted = true;
											showTaskDialog(false, true, "", "", 0);
										}
									}
									else if (AppSettings.getInt("extra_reward_count", 0) <= 0)
										finishTaskBar();
									else
										showTaskDialog(false, true, "", "", 0);
									pageTaskArmed = true;
								}
								else if (!alinkReached && visitedUrls.size() == 1 && !"buy".equalsIgnoreCase(taskType))
									alinkReached = true;
							}
						}
						// With no active task, the host is told the page left the task host.
						if (listener != null && !taskActive)
						{
							listener.onNavStateChanged(1);
							listener.onButtonStateChanged(2);
						}
					}
				}
				webView.clearUserGesture();
				progressBar.setVisibility(View.VISIBLE);

				super.onPageStarted(view, url, favicon);
			}

			// Marker URLs are handled first. During a page task every other navigation is
			// gesture-marked so onPageStarted counts it.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				System.out.println("" + url);
				if (shouldInterceptUrl(view, url))
					return true;
				if (pageTaskStarted)
				{
					webView.markUserGesture();
					if ("".equalsIgnoreCase(taskMode) && "buy".equalsIgnoreCase(taskType))
					{
						// After a jump in a buy task, non-http(s) URLs go to another app through
						// ACTION_VIEW and count as a reached link. If no app handles the intent,
						// startActivity throws, the exception is swallowed, and the web view loads
						// the URL as usual.
						if (!url.startsWith("http://") && !url.startsWith("https://"))
						{
							try
							{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(url));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.startActivity(intent);
								alinkReached = true;
								visitedUrls.add(url);
								return true;
							}
							catch (Exception e)
							{
							}
						}
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		//这里要注意,将title的值显示在标题中
		if (StringUtils.isEmpty(title))
			updateTitle = true;
		else
		{
			// A given title turns off updates from the page, goes to the listener once, and seeds
			// a cancel result carrying url and title, so the caller receives them even if the page
			// never sets a result.
			updateTitle = false;
			if (listener != null)
				listener.onTitleReceived(title);
			if (resultIntent == null)
			{
				resultIntent = new Intent();
				resultIntent.putExtra("url", url);
				resultIntent.putExtra("title", title);
				activity.setResult(Activity.RESULT_CANCELED, resultIntent);
			}
		}
		//获得网页内容改变时，网页标题改变时以及进度改变时的事件
		webView.setWebChromeClient(new CommonWebView.CommonWebChromeClient()
		{

			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String ti)
			{
				// Page titles are forwarded only when no page task is running (or project_valid is
				// false) and no active task runs; the first title also seeds the cancel result if
				// none exists yet.
				if ((!pageTaskStarted || !AppSettings.getBoolean("project_valid", true)) && !taskActive)
				{
					if (updateTitle && listener != null)
					{
						if (StringUtils.isNotEmpty(ti))
						{
							if (resultIntent == null)
							{
								resultIntent = new Intent();
								resultIntent.putExtra("url", url);
								resultIntent.putExtra("title", ti);
								activity.setResult(Activity.RESULT_CANCELED, resultIntent);
							}
							listener.onTitleReceived(ti);
						}
					}
				}
			}
		});
		webView.setCommonWebViewListener(this);
		// Measures the vertical distance between finger down and up; returning false lets the web
		// view still scroll and click.
		webView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					touchDownY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					touchUpY = event.getY();
					if (taskBar.isShowing() && !rewardDone)
					{
						float offsetY = Math.abs(touchUpY - touchDownY);
						// While the ring runs, each swipe over 50 px raises the target: touchMode
						// 1 adds 120 (120 to 240), touchMode 2 sets 360, and later swipes only
						// increase touchMode. A stopped thread is started again toward the new
						// target.
						if (rewardRunning && offsetY > 50)
						{
							if (touchMode == 1)
							{
								targetAngle += 360 / 3;
							}
							else if (touchMode == 2)
							{
								targetAngle = 360;
							}
							if (!rotating)
								startRotation();
							touchMode++;
						}
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	public float touchDownY;
	public float touchUpY;
	public int touchMode = 1;
	/**
	 * loadTaskPage sets it when stored balance 1 has a count above zero; it switches tips, coin
	 * text and completion to the coin path.
	 */
	public boolean taskActive = false;
	public TaskBalance taskInfo;
	/**
	 * Makes sure loadTaskPage tries registerUser at most once per instance.
	 */
	public boolean noCoinWarned = false;
	/**
	 * Set only by onTaskPageLoaded, and never cleared in this class.
	 */
	public boolean pageTaskStarted = false;
	public boolean readingPaused = false;
	/**
	 * When true, resetTaskState clears the accumulated click and duration lists and pendingTaskId
	 * at its end.
	 */
	public boolean rewardPending = false;
	public long taskStartTime = 0;
	/**
	 * Set after the first counted jump; resetTaskState clears it.
	 */
	public boolean pageTaskArmed = false;
	/**
	 * The second step of a jump. Together with more than one entry in visitedUrls, it triggers the
	 * reward branch of updateTaskTip.
	 */
	public boolean alinkReached = false;
	public boolean tipShown = false;
	/**
	 * True from the start of the reward sweep until resetTaskState; it enables swipes and keeps
	 * updateTaskTip from restarting the reward.
	 */
	public boolean rewardRunning = false;
	public boolean extraRewardShown = false;
	/**
	 * True from sending a success report until its callback returns. Meanwhile back, swipes, tips
	 * and goBackToTaskPage are blocked.
	 */
	public boolean rewardDone = false;
	/**
	 * True during timed close-out sequences; handleBack and goBackToTaskPage do nothing meanwhile.
	 */
	public boolean taskEnding = false;
	/**
	 * When true, the delayed steps in showTaskFailTip stop early; resetTaskState clears it.
	 */
	public boolean taskInterrupted = false;
	public List<String> allowedUrls = new ArrayList<String>();
	/**
	 * Its size drives progress: 0 before any jump, 1 after the first, above 1 once the reward can
	 * start.
	 */
	public Set<String> visitedUrls = new HashSet<String>();
	public Stack<String> urlHistory = new Stack<String>();
	/**
	 * Allows only one balance request at a time; the request's callback clears it.
	 */
	public boolean taskRequestInFlight = false;
	/**
	 * Fetches the balance only for an active task or while project_valid is true (default).
	 * needsRefresh is cleared even when no request is made.
	 */
	public void requestTaskData()
	{
		if (taskActive || AppSettings.getBoolean("project_valid", true))
		{
			if (taskRequestInFlight)
				return;
			taskRequestInFlight = true;
			AdTaskManager.requestBalance(new AdTaskManager.TaskCallback()
			{
				@Override
				public boolean onResult(int taskId, int err, Object result, Object... params)
				{
					taskRequestInFlight = false;
					// Only a successful result reaches the listener.
					if (err == 0 && listener != null)
					{
						String str = String.format("", String.valueOf(result));
						listener.onTitleReceived(str);
					}
					return true;
				}
			});
		}
		needsRefresh = false;
	}
	/**
	 * Static and shared by every instance: refreshTask and openAlipay set it when a refresh must
	 * wait, and onResume retries once a task is running.
	 */
	public static boolean needsRefresh = false;
	/**
	 * Static, so the coin task filter is loaded at most once per process.
	 */
	public static boolean coinFilterChecked = false;
	/**
	 * Parses the task config. A missing or bad "condition" object throws into the empty catch,
	 * after bookId and chapterId are already updated.
	 */
	@Override
	public void setTaskInfo(String ti)
	{
		try
		{
			// Once a jump has cleared taskMode, new config is ignored for the rest of the task.
			if ("".equalsIgnoreCase(taskMode))
				return;
			if (ti == null || ti.length() <= 0)
				return;
			JSONObject taskConfig = new JSONObject(ti);
			bookId = taskConfig.optInt("bookId");
			chapterId = taskConfig.optInt("chapterId");
			JSONObject condition = taskConfig.getJSONObject("condition");
			taskDuration = condition.optInt("duration", 15);
			timeoutSeconds = condition.optInt("timeout", 10);
			if (timeoutSeconds < 10)
				timeoutSeconds = 10;
			sleepInterval = Math.round(taskDuration * 1F * 1000 / 360);
			// Only a duration of zero or less gives 1 ms or below; 30 ms keeps the rotation thread
			// from spinning.
			if (sleepInterval <= 1)
				sleepInterval = 30; //避免太短
			detectMode = condition.optString("detectMode", "WEAK");
			// Refreshes the tip text for the ordinary reward type while the bar is visible.
			if (rewardType == 0 && taskBar.isShowing())
			{
				String detailTitle = AppSettings.getString("task_tip_title", "继续免费读小说");
				String detailTip = AppSettings.getString("task_tip_desc", "").replace("", String.valueOf(taskDuration));
				taskBar.setTip(detailTitle, detailTip);
			}
		}
		catch (Exception e)
		{
		}
	}

	public final String extractHost(String flow)
	{
		try
		{
			Uri flowUri = Uri.parse(flow);
			String host = flowUri.getHost();
			String[] hostPart = host.split("\\.");
			if (hostPart.length > 2)
				host = hostPart[1] + "." + hostPart[2];
			return host;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The reward type picks the bar mode. Type 2 shows the seconds left: duration 15 with the
	 * reward started 6 s ago shows "9". An active task then replaces the text with its coin count.
	 */
	public final void updateCoinText()
	{
		switch (rewardType)
		{
		case 0:
			taskBar.setCoinMode(6);
			taskBar.setProgressBarBackground(1);
			taskBar.setCoinText(null);
			break;
		case 1:
			taskBar.setCoinMode(4);
			taskBar.setProgressBarBackground(2);
			taskBar.setCoinText(null);
			break;
		case 2:
			taskBar.setCoinMode(3);
			taskBar.setProgressBarBackground(0);
			if (rewardStartTime > 0 && rewardType == 2)
				taskBar.setCoinText(String.valueOf(taskDuration - (System.currentTimeMillis() - rewardStartTime) / 1000));
			else
				taskBar.setCoinText(String.valueOf(taskDuration));
			break;
		default:
			break;
		}
		if (taskActive)
			taskBar.setCoinText(String.valueOf(taskInfo.getCoin()));
	}
	
	/**
	 * Colours the root view, the load progress bar and the error tip from the skin resources and
	 * AdViewHelper's progress colour.
	 */
	public void applySkin(boolean defchange)
	{
		int bgColor = getResources().getColor(ColorIds.ym_client_bg);
		rootView.setBackgroundColor(bgColor);

		Drawable progressBtnDrawable = getResources().getDrawable(DrawableIds.ym_progress_bar_states);
		int progressColor = AdViewHelper.getProgressColor();
		progressBar.setSkin(progressBtnDrawable, progressColor, new ColorDrawable(bgColor));
		Drawable errorTipDrawable = DrawableUtils.tint(getResources().getDrawable(DrawableIds.ym_h5_error_tips_bg), -1162694);
		errorView.setBackgroundDrawable(errorTipDrawable);
	}
	
	/**
	 * rotationThread is assigned before start, so any older thread sees it is no longer current
	 * after its next sleep and exits. Only the newest thread keeps advancing the angle.
	 */
	public final void startRotation()
	{
		rotating = true;
		(rotationThread = new Thread()
		{
			public void run()
			{
				// Runs at least once. The loop ends when the target is reached, when rotating is
				// cleared elsewhere, or when a newer thread replaces this one. In the background
				// the angle stays still while the loop keeps sleeping.
				do
				{
					if (!inBackground)
					{
						progressAngle += 1;
						// Clamps to the target and stops. The completion check is posted to the UI
						// thread only while the activity is alive.
						if (progressAngle >= targetAngle)
						{
							rotating = false;
							progressAngle = targetAngle;
							if (activity != null && !activity.isFinishing())
								activity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										// A full ring with the bar visible has three outcomes:
										// claim the coin reward for an active task, spend one
										// extra reward, or show the end tip.
										if (progressAngle >= 360 && taskBar.isShowing())
										{
											if (taskActive)
											{
												finishTaskBar();
												requestReward();
											}
											else
											{
												int extraRewardCounter = AppSettings.getInt("extra_reward_count", 0);
												if (taskState == 1 && extraRewardCounter > 0)
												{
													// Each completion uses one extra reward. The report
													// is sent with reward "1", and rewardPending makes
													// resetTaskState clear the lists afterwards.
													AppSettings.putInt("extra_reward_count", extraRewardCounter - 1);
													finishTaskBar();
													reportTask(taskId, bookId, chapterId, System.currentTimeMillis(), "", "" + visitedUrls.size(),
															"" + taskDuration, "1");
													rewardPending = true;
												}
												else
												{
													taskBar.setCoinMode(4);
													taskBar.setProgressBarBackground(2);
													taskBar.setCoinText(null);
													
													String detailTitle = AppSettings.getString("task_tip_title", "继续免费读小说");
													taskBar.setTip(detailTitle, "返回阅读页继续免费读小说");
													taskBar.showTip(true, 3000);
													// Back stays blocked for 3.5 s, until the bar
													// closes. videoCompleted makes resetTaskState send a
													// success report instead of a failure.
													taskEnding = true;
													rootView.postDelayed(new Runnable()
													{
														@Override
														public void run()
														{
															taskEnding = false;
															finishTaskBar();
														}
													}, 3500);
													videoCompleted = true;
												}
											}
										}
									}
								});
						}
						// setProgress is called from this background thread on each tick.
						taskBar.setProgress(progressAngle);
					}
					try
					{
						Thread.sleep(sleepInterval);
					}
					catch (Exception e)
					{
					}
				}
				while (rotating && rotationThread == this);
			}
		}).start();
	}
	
	/**
	 * 0 for the plain tip, 1 once a success report is sent, 2 after a failure; updateCoinText
	 * chooses the bar mode from it.
	 */
	public int rewardType = 0;
	public long rewardStartTime = 0;
	/**
	 * Comma-separated lists with one entry per jump cycle, built by resetTaskState;
	 * onChapterReward sends them and empties them.
	 */
	public String adClickCounts = "";
	public String adDurations = "";
	/**
	 * setPendingTaskId sets it; success reports carry it and then clear it.
	 */
	public String pendingTaskId;
	/**
	 * Set when the ring completes without an extra reward; resetTaskState then picks reward type 1
	 * over 2.
	 */
	public boolean videoCompleted = false;

	/**
	 * Claims the reward for taskInfo's id. On success the local count drops by one, the result
	 * text goes to the listener and the balance is fetched again; an error changes nothing.
	 */
	public final void requestReward()
	{
		try
		{
			AdTaskManager.claimReward(new AdTaskManager.TaskCallback()
			{
				@Override
				public boolean onResult(int taskId, int err, Object result, Object... params)
				{
					if (err == 0)
					{
						try
						{
							taskInfo.setCount(taskInfo.getCount() - 1);
							String failReason = (String) result;
							if (listener != null)
								listener.onRewardResult(failReason);
							requestTaskData();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					return true;
				}
			}, taskInfo.getId(), 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing while the bar is hidden. Either branch that does not return resets the ring to
	 * 0 with target 120 and starts a new sweep.
	 */
	public final void updateTaskTip()
	{
		if (taskBar.isShowing())
		{
			String initTitle = "";
			String initDesc = "";
			// Reward branch: the link is reached and at least two visits are recorded. It runs
			// once, because rewardRunning stays set until resetTaskState.
			if (alinkReached && visitedUrls.size() > 1)
			{
				if (rewardRunning)
					return;
				if (taskActive)
				{
					initDesc = "".replace("", String.valueOf(taskDuration));
					if ("theme".equalsIgnoreCase(taskType))
						initDesc = "";
					else if ("buy".equalsIgnoreCase(taskType))
						initDesc = "";
				}
				else
				{
					initTitle = AppSettings.getString("task_tip_title", "继续免费读小说");
					initDesc = AppSettings.getString("task_tip_desc", "").replace("", String.valueOf(taskDuration));
					if ("theme".equalsIgnoreCase(taskType))
						initDesc = "";
					else if ("buy".equalsIgnoreCase(taskType))
						initDesc = "";
				}
				// The start time feeds the countdown shown for reward type 2 in updateCoinText.
				rewardStartTime = System.currentTimeMillis();
				rewardRunning = true;
				taskBar.showTip(false, 0);
				final String[] ts = new String[] { initTitle, initDesc };
				// The new tip appears 300 ms after the old one is hidden.
				rootView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						showTaskTip(true, ts[0], ts[1], 0);
					}
				}, 300);
			}
			else if (pageTaskArmed && visitedUrls.size() > 0 && !tipShown)
			{
				// First-jump branch, shown once per task through tipShown. Active, theme and buy
				// tasks only show a tip and wait.
				tipShown = true;
				if (taskActive)
				{
					if ("theme".equalsIgnoreCase(taskType))
						initDesc = "";
					else if ("buy".equalsIgnoreCase(taskType))
						initDesc = "";
					showTaskTip(true, initTitle, initDesc, 0);
					return;
				}
				else if ("theme".equalsIgnoreCase(taskType) || "buy".equalsIgnoreCase(taskType))
				{
					String finalTitle = AppSettings.getString("task_tip_title", "继续免费读小说");
					String finalDesc = "";
					if ("theme".equalsIgnoreCase(taskType))
						finalDesc = "";
					else
						finalDesc = "";
					showTaskTip(true, finalTitle, finalDesc, 0);
					return;
				}
				else
				{
					// FORCE only shows the tip and waits for a real second jump. The weak path
					// treats the first jump as enough and starts the ring now.
					if (detectMode.equalsIgnoreCase("FORCE"))
					{
						final String finalTitle = AppSettings.getString("task_tip_title", "继续免费读小说");
						final String finalDesc = "";
						showTaskTip(true, finalTitle, finalDesc, 0);
						return;
					}
					else
					{
						String str = AppSettings.getString("task_tip_title", "继续免费读小说");
						String tip = AppSettings.getString("task_tip_desc", "").replace("", String.valueOf(taskDuration));
						showTaskTip(true, str, tip, 0);
						alinkReached = true;
						rewardRunning = true;
						rewardStartTime = System.currentTimeMillis();
					}
				}
			}
			else return;
			// With 15 s: 15000 / 360 = 41.67, plus 0.5 gives 42.17, rounded to 42 ms per degree.
			// The ring stops at 120 until swipes raise the target.
			sleepInterval = Math.round(taskDuration * 1F * 1000 / 360 + 0.5F);
			progressAngle = 0;
			targetAngle = 120;
			touchMode = 1;
			taskBar.setProgress(progressAngle);
			startRotation();
		}
	}
	
	/**
	 * Always resets the ring's progress before showing.
	 */
	public final void showTaskTip(boolean show, String title, String desc, long time)
	{
		showTaskDialog(show, true, title, desc, time);
	}

	/**
	 * The script counts the page's anchor elements and passes the count to
	 * window.Client.hrefNumOnPage.
	 */
	public final void countPageLinks()
	{
		webView.loadUrl("javascript:var hrefNum=0; var aEl=document.querySelectorAll('a'); if(aEl) hrefNum=aEl.length; window.Client.hrefNumOnPage(hrefNum);");
	}

	/**
	 * Refreshes the coin text, resets progress when asked and clears the old tip, then shows the
	 * new text with the given auto-dismiss time or hides the tip.
	 */
	public final void showTaskDialog(boolean taskBarVisible, boolean continueRead, String dialogTitle, String dialogContent, long autoDismissMs)
	{
		updateCoinText();
		if (continueRead)
			taskBar.setProgress(0);
		taskBar.clearTip();
		if (taskBarVisible)
		{
			taskBar.setTip(dialogTitle, dialogContent);
			taskBar.showTip(true, autoDismissMs);
		}
		else
			taskBar.showTip(false, 0);
	}

	/**
	 * If a tip is visible, it is hidden first and the bar is dismissed 300 ms later; taskEnding
	 * blocks back in between.
	 */
	public final void finishTaskBar()
	{
		if (taskBar.isShowing() && taskBar.isTipShowing())
		{
			taskEnding = true;
			taskBar.showTip(false, 0);
			rootView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					taskEnding = false;
					taskBar.dismiss();
				}
			}, 300);
		}
		else
			taskBar.dismiss();
	}
	
	/**
	 * The back key is always consumed, even when handleBack ignores it.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			handleBack(false);
			return true;
		}
		return false;
	}

	/**
	 * Back does nothing during close-out, while a success report is pending, or while the page
	 * blocks it.
	 */
	public void handleBack(boolean ignoreHistory)
	{
		if (taskEnding || rewardDone)
			return;
		if (blocked)
			return;
		// Result 101 or 102 reaches the opener's onActivityResult, where request 101 reloads or
		// refreshes the opener's page.
		if (ignoreHistory || !canGoBackHistory())
		{
			if (returnRefresh)
				activity.setResult(101);
			else if (returnBack)
				activity.setResult(102);
			closeFragment(this);
		}
		else
		{
			webView.resetState();
			webView.goBack();
		}
	}
	
	/**
	 * A zero status sends the failure text to the listener: from params[0] when project_valid is
	 * false, and otherwise the returned text, which also triggers a balance refresh. Status -7
	 * reloads the config.
	 */
	public final void reportTask(int taskId, int bookId, int chapterId, long prepareStartTime, String adId, String clickCount, String duration, String reward)
	{
		try
		{
			AdTaskManager.reportTask(new AdTaskManager.TaskCallback()
			{
				@Override
				public boolean onResult(int taskId, int reportTaskIfNetworkValid, Object failReason, Object... params)
				{
					String errStr = null;
					try
					{
						if (reportTaskIfNetworkValid == 0)
						{
							if (!AppSettings.getBoolean("project_valid", true))
							{
								if (params != null && params[0] != null)
									errStr = (String) params[0];
							}
							else if (failReason != null)
							{
								errStr = String.valueOf(failReason);
								requestTaskData();
							}
							if (listener != null)
								listener.onRewardResult(errStr);
						}
						else if (reportTaskIfNetworkValid == -7)
							AdTaskManager.loadConfig(null);
					}
					catch (Exception e)
					{
					}
					return true;
				}
			}, String.valueOf(bookId), chapterId, taskId, clickCount, duration, adId, 0, 1, reward);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends the task report, then applies the result from params: [1] result, [3] continue state,
	 * [4] reward list, [5] failure text, [6] expected URL. Any exception while reading params is
	 * caught, and the later steps of the callback are skipped.
	 */
	public final void reportTaskExtended(int taskId, int bookId, int chapterId, long prepareStartTime, String adId, String clickCount, String duration, String reward, String adsIds)
	{
		try
		{
			AdTaskManager.reportTaskExtended(new AdTaskManager.TaskCallback()
			{
				@Override
				public boolean onResult(int taskId, int reportTaskIfNetworkValid, Object failReason, Object... params)
				{
					try
					{
						// Cleared first, so back works again whatever the result.
						rewardDone = false;
						if (reportTaskIfNetworkValid == 0)
						{
							int taskResult;
							if (params != null && params[1] != null)
							{
								// Result 1 means success and 0 failure. When params[1] is absent,
								// taskResult counts as 1 only for the later check; no success
								// steps run.
								taskResult = Integer.parseInt(params[1].toString());
								if (taskResult == 1)
								{
									// After a success report, the tip shows for 3 s and back stays
									// blocked for 3.5 s; then the bar closes and the type returns
									// to 0.
									if (rewardType == 1)
									{
										taskEnding = true;
										showTaskDialog(true, true, AppSettings.getString("task_tip_title", ""), AppSettings.getString("task_tip_desc", "您可以继续免费读小说啦"), 3000);
										rootView.postDelayed(new Runnable()
										{
											@Override
											public void run()
											{
												taskEnding = false;
												finishTaskBar();
												rewardType = 0;
											}
										}, 3500);
									}
									else
										finishTaskBar();
									// Success removes the stored failure markers, which
									// getTaskFailState and setMode would otherwise act on.
									taskState = 1;
									AppSettings.remove(new String[] { "ad_task_fail" });
									AppSettings.remove(new String[] { "task_status_time" });
								}
								else if (taskResult == 0)
								{
									// A failed success report falls back to type 2; only reward
									// "1" records the failure time and reports the failure.
									if (rewardType == 1)
									{
										rewardType = 2;
										if ("1".equalsIgnoreCase(reward))
										{
											AppSettings.putLong("ad_task_fail", System.currentTimeMillis());
											AdTaskManager.reportTaskFail(TaskWebFragment.this.taskId, clickCount, duration, 1);
										}
										showTaskFailTip();
									}
									// setMode checks whether this time is today to resume the
									// task.
									AppSettings.putLong("task_status_time", System.currentTimeMillis());
								}
							}
							else
								taskResult = 1;
							// The continue state is stored and its page loaded at once.
							if (params != null && params[3] != null)
							{
								continueState = Integer.parseInt(params[3].toString());
								AppSettings.putInt("continue_read", continueState);
								loadContinueUrl();
							}
							// After a failure the page task restarts, unless the
							// continue-read-on-dialog flag is set.
							if (taskResult == 0 && !AppSettings.getBoolean("taskOnDlgWithContinueRead", false))
								startJsTask();
							if (params != null && params[4] != null)
							{
								rewardList = (JSONArray) params[4];
							}
							String failReason1 = null;
							if (!AppSettings.getBoolean("project_valid", true))
							{
								if (params != null && params[5] != null)
									failReason1 = (String) params[5];
							}
							else if (failReason != null)
							{
								failReason1 = String.valueOf(failReason);
								requestTaskData();
							}
							// The listener is told only when rewardType is not 1 at this point; a
							// successful report shows its own tip instead.
							if (listener != null && rewardType != 1)
								listener.onRewardResult(failReason1);
							int extraRewardCount = AppSettings.getInt("extra_reward_count", 0);
							if (extraRewardCount > 0)
							{
								String msg = AppSettings.getString("extra_reward_tips", null);
								if (!TextUtils.isEmpty(msg))
									Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							// A non-zero status downgrades a success report to a failure.
							// Otherwise, if the ring was already full, the error text appears.
							if (reportTaskIfNetworkValid == -7)
								AdTaskManager.loadConfig(null);
							if (rewardType == 1)
							{
								rewardType = 2;
								if ("1".equalsIgnoreCase(reward))
								{
									AppSettings.putLong("ad_task_fail", System.currentTimeMillis());
									AdTaskManager.reportTaskFail(TaskWebFragment.this.taskId, clickCount, duration, 1);
								}
								showTaskFailTip();
							}
							else if (taskBar.isShowing() && progressAngle >= 360)
								errorView.setVisibility(View.VISIBLE);
						}
						// The expected URL goes back to the page script through reportEndSuccess.
						if (params != null && params[6] != null)
						{
							String expectedUrl = (String) params[6];
							reportEndSuccess(expectedUrl);
						}
					}
					catch (Exception e)
					{
					}
					return true;
				}
			}, String.valueOf(bookId), chapterId, taskId, clickCount, duration, adId, 0, 1, reward, adsIds);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Timeline: hide the current tip (300 ms only when one is shown), show the failure tip for 6
	 * s, after 3 s reset to the plain tip, after 3 s more close the bar. taskInterrupted ends the
	 * sequence at any step and clears taskEnding.
	 */
	public final void showTaskFailTip()
	{
		if (taskBar.isShowing() && taskBar.isTipShowing())
		{
			taskEnding = true;
			taskBar.showTip(false, 0);
			rootView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (taskInterrupted)
					{
						taskEnding = false;
						return;
					}
					updateCoinText();
					showTaskDialog(true, false, AppSettings.getString("task_fail_tip_title", ""), AppSettings.getString("task_fail_tip_desc", ""), 6000);
					rootView.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							rewardType = 0;
							if (taskInterrupted)
							{
								taskEnding = false;
								return;
							}
							updateCoinText();
							String str = AppSettings.getString("task_tip_title", "继续免费读小说");
							String tip = AppSettings.getString("task_tip_desc", "").replace("", String.valueOf(taskDuration));
							taskBar.setTip(str, tip);
							rootView.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									taskEnding = false;
									if (taskInterrupted)
										return;
									finishTaskBar();
								}
							}, 3000);
						}
					}, 3000);
				}
			}, 300);
		}
		else
		{
			taskEnding = true;
			updateCoinText();
			showTaskDialog(true, false, AppSettings.getString("task_fail_tip_title", ""), AppSettings.getString("task_fail_tip_desc", ""), 6000);
			rootView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					rewardType = 0;
					if (taskInterrupted)
					{
						taskEnding = false;
						return;
					}
					updateCoinText();
					String str = AppSettings.getString("task_tip_title", "继续免费读小说");
					String tip = AppSettings.getString("task_tip_desc", "").replace("", String.valueOf(taskDuration));
					taskBar.setTip(str, tip);
					rootView.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							taskEnding = false;
							if (taskInterrupted)
								return;
							finishTaskBar();
						}
					}, 3000);
				}
			}, 3000);
		}
	}

	/**
	 * Calls the page's startTask only if it is defined, yet marks the task as running either way.
	 */
	public final void startJsTask()
	{
		webView.loadUrl("javascript:if(window.startTask){window.startTask()}");
		taskState = 0;
	}

	public final void loadDialogUrl()
	{
		webView.loadUrl(AppSettings.getBoolean("taskOnDlgWithContinueRead", false) ? "" : "");
	}

	public final void loadContinueUrl()
	{
		webView.loadUrl(continueState == 0 ? "" : "");
	}

	/**
	 * JSONObject.quote wraps and escapes the URL, so it is a valid string literal in the script.
	 */
	public final void reportEndSuccess(String url)
	{
		try
		{
			webView.loadUrl("javascript:if(window.onReportEndSuccess){window.onReportEndSuccess(" + JSONObject.quote(url) + ")}");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs only after a jump has cleared taskMode. It records the finished cycle, reports its
	 * outcome when a reward task is running, and clears all jump and ring state.
	 */
	public final void resetTaskState()
	{
		if ("".equalsIgnoreCase(taskMode))
		{
			extraRewardShown = false;
			taskType = "";
			urlHistory.clear();
			// Appends one entry per cycle: with "2" stored and three visits this time, the list
			// becomes "2,3". Durations are whole seconds since the first jump.
			adClickCounts = TextUtils.isEmpty(adClickCounts) ? String.valueOf(visitedUrls.size()) : adClickCounts + "," + visitedUrls.size();
			long now = System.currentTimeMillis();
			long interval = (now - taskStartTime) / 1000;
			adDurations = TextUtils.isEmpty(adDurations) ? interval + "" : adDurations + "," + interval;
			// With no reward task running, the bar closes only while extra rewards remain.
			if (taskState == 1)
			{
				int extraRewardCount = AppSettings.getInt("extra_reward_count", 0);
				if (extraRewardCount > 0)
					finishTaskBar();
			}
			else
			{
				// With a reward task running, a completed ring is reported as a success and
				// anything else as a failure.
				rewardType = videoCompleted ? 1 : 2;
				if (rewardType == 1)
				{
					reportTaskExtended(taskId, bookId, chapterId, System.currentTimeMillis(), "", "" + visitedUrls.size(), "" + taskDuration, "1",
							pendingTaskId);
					rewardPending = true;
					rewardDone = true;
				}
				else if (rewardType == 2)
				{
					AppSettings.putLong("ad_task_fail", System.currentTimeMillis());
					AdTaskManager.reportTaskFail(taskId, "" + visitedUrls.size(), "" + taskDuration, 0);
					showTaskFailTip();
				}
				rewardStartTime = 0;
			}
			if (taskBar.isShowing())
			{
				taskBar.setProgress(0);
				errorView.setVisibility(View.GONE);
			}
			// The rotation thread sees rotating false after its next sleep and exits.
			rotating = false;
			progressAngle = 0;
			targetAngle = 0;
			pageTaskArmed = false;
			alinkReached = false;
			tipShown = false;
			rewardRunning = false;
			visitedUrls.clear();
			videoCompleted = false;
			taskInterrupted = false;
			// After a report or completion the lists restart empty, so the next cycle is not
			// counted twice.
			if (rewardPending)
			{
				adClickCounts = "";
				adDurations = "";
				pendingTaskId = "";
				rewardPending = false;
			}
		}
	}
	
	/**
	 * Each missing prerequisite starts an async call whose callback runs loadTaskPage again,
	 * whatever its error: first the config, then the coin filter once per process, then user
	 * registration once per instance. Only then is the URL loaded.
	 */
	public final void loadTaskPage()
	{
		if (UserSession.isValid())
		{
			if (!AppSettings.getBoolean("config_setup", false))
			{
				AdTaskManager.loadConfig(new AdTaskManager.TaskCallback()
				{
					@Override
					public boolean onResult(int taskId, int err, Object result, Object... params)
					{
						loadTaskPage();
						return true;
					}
				});
				return;
			}
			else
				AdTaskManager.loadConfig(null);
			// The flag is set right after the request, so a failed load is not retried in this
			// process.
			if (!AppSettings.getBoolean("coin_task_filter", true) && !coinFilterChecked)
			{
				AdTaskManager.loadCoinTaskFilter(new AdTaskManager.TaskCallback()
				{
					@Override
					public boolean onResult(int taskId, int err, Object result, Object... params)
					{
						loadTaskPage();
						return true;
					}
				});
				coinFilterChecked = true;
				return;
			}
			// Balance 1 from settings decides whether an active coin task runs.
			taskInfo = AppSettings.getTaskBalance(1);
			taskActive = taskInfo != null && taskInfo.getCount() > 0;
			if (taskActive && AppSettings.getUser().getUserId() <= 0 && !noCoinWarned)
			{
				AdTaskManager.registerUser(new AdTaskManager.TaskCallback()
				{
					@Override
					public boolean onResult(int taskId, int err, Object result, Object... params)
					{
						loadTaskPage();
						return true;
					}
				});
				noCoinWarned = true;
				return;
			}
			if (taskActive && AppSettings.getUser().getUserId() > 0)
			{
				// Clearing currentHost turns off the host comparisons in the page callbacks until
				// onTaskPageLoaded sets a host.
				currentHost = "";
				if (listener != null)
					listener.onBusyChanged(true);
				requestTaskData();
				// Randomises the duration to 0.5–1.5 times the stored one and rounds down to a
				// multiple of 5: 20 × 1.23 = 24.6, cast to 24, then 24 / 5 × 5 = 20.
				taskDuration = (int) (taskInfo.getDuration() * (0.5 + Math.random()));
				taskDuration = taskDuration / 5 * 5;
				// FORCE is chosen with probability second_jump_rate (default 0.7).
				detectMode = Math.random() < AppSettings.getFloat("second_jump_rate", 0.7f) ? "FORCE" : "WEAK";
				taskState = 0;
				webView.resetState();
				updateCoinText();
			}
			// Pages with this flag need a logged-in user; the login flow replaces the load.
			if (url.contains("_needloginbeforemonthpay=1") && !AppSettings.getUser().isLoggedIn())
			{
				webView.login(null, null);
				return;
			}
		}
		else if (url.contains("_needloginbeforemonthpay=1") && !AppSettings.getUser().isLoggedIn())
		{
			webView.login(null, null);
			return;
		}
		webView.loadUrl(url);
	}

	//应用回到前台后执行的动作
	@Override
	public void onResume()
	{
		// Resumes the page countdown and web timers, handles a stored reward result once, then
		// makes a deferred balance refresh.
		super.onResume();
		inBackground = false;
		try
		{
			webView.loadUrl("javascript:if(window.switchCountDown){window.switchCountDown(true)}");
		}
		catch (Throwable e)
		{
		}
		try
		{
			webView.resumeTimers();
		}
		catch (Throwable t)
		{
		}
		try
		{
			// A result stored while away: state 2 sends a success report and state 1 reports a
			// failure.
			if ("reader".equalsIgnoreCase(taskMode) && taskState == 0)
			{
				int rewardState = AppSettings.getInt("task_state_for_reward_open", 0);
				if (rewardState == 2)
				{
					rewardType = 1;
					rewardDone = true;
					reportTaskExtended(taskId, bookId, chapterId, System.currentTimeMillis(), "", "1", "" + taskDuration, "1", pendingTaskId);
					pendingTaskId = "";
				}
				else if (rewardState == 1)
				{
					rewardType = 2;
					AdTaskManager.reportTaskFail(taskId, "", "" + taskDuration, 0);
					showTaskFailTip();
				}
			}
			// Removed on every resume, so a stored result is handled only once.
			AppSettings.remove(new String[] { "task_state_for_reward_open" });
		}
		catch (Throwable t)
		{
		}
		if ((pageTaskStarted || taskActive) && needsRefresh)
		{
			requestTaskData();
		}
	}

	//应用退到后台执行的动作
	@Override
	public void onPause()
	{
		super.onPause();
		// The rotation thread stops advancing while this flag is set.
		inBackground = true;
		try
		{
			webView.loadUrl("javascript:if(window.switchCountDown){window.switchCountDown(false)}");
		}
		catch (Throwable t)
		{
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The static stack is created on first use and holds this fragment before any argument is
		// read.
		if (fragmentStack == null)
			fragmentStack = new Stack<TaskWebFragment>();
		fragmentStack.push(this);
		// Arguments are required, and "url" must be present because contains is called on it next.
		title = getArguments().getString("title");
		url = getArguments().getString("url");
		openInNewPage = getArguments().getBoolean("opennew", false);
		taskType = getArguments().getString("taskType", "show");
		fromTask = getArguments().getBoolean("fromTask", false);
		
		// A URL containing "dbnewopenbackrefresh" also contains "dbnewopen", so the longer marker
		// is checked first.
		if (url.contains("dbnewopenbackrefresh"))
		{
			returnRefresh = true;
			noBackHistory = true;
			url = url.replace("", "none");
		}
		else if (url.contains("dbnewopen"))
		{
			noBackHistory = true;
			url = url.replace("", "none");
		}
		rootView = inflater.inflate(LayoutIds.ym_webview_fragment, null);
		initViews();
		applySkin(true);
		// The adPage path runs the task setup in loadTaskPage; the plain path loads directly and
		// takes taskId from settings.
		if (getArguments().getBoolean("adPage"))
			loadTaskPage();
		else
		{
			if (url.contains("_needloginbeforemonthpay=1") && !AppSettings.getUser().isLoggedIn())
			{
				webView.login(null, null);
			}
			else
				webView.loadUrl(url);
			taskId = AppSettings.getInt("hascoin", -1);
			TaskOpener.acquireCache();
		}
		return rootView;
	}
	
	/**
	 * The markers are checked from most to least specific, because each longer marker contains a
	 * shorter one: "dbbackrootrefresh" contains "dbbackroot", and both contain "dbback". Only
	 * http(s) URLs are examined.
	 */
	public boolean shouldInterceptUrl(WebView view, String url)
	{
		if (!StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")))
		{
			// Opens the URL in a new web activity with request 101; its close result is handled in
			// onActivityResult.
			if (url.contains("dbnewopen") || url.contains("dbnewopenbackrefresh"))
			{
				Intent intent2 = new Intent();
				intent2.setClass(activity, SurveyWebView.class);
				intent2.putExtra("url", url);
				startActivityForResult(intent2, 101);
				return true;
			}
			if (url.contains("dbbackrefresh"))
			{
				Intent intent3 = new Intent();
				if (url.contains("dbbackrefreshex"))
					intent3.putExtra("url", url.replace("dbbackrefreshex", "none"));
				activity.setResult(100, intent3);
				closeFragment(this);
				return true;
			}
			if (url.contains("dbbackrootrefresh"))
			{
				if (fragmentStack.size() < 2)
					closeFragment(this);
				else
				{
					// Index 1 is the second-oldest page. It is finished by the next call, and
					// result 100 makes the root page reload through its request-101 handling.
					fragmentStack.get(1).activity.setResult(100);
					finishStackedActivities();
				}
				return true;
			}
			if (url.contains("dbbackroot"))
			{
				if (fragmentStack.size() == 1)
					closeFragment(this);
				else
					finishStackedActivities();
				return true;
			}
			if (url.contains("dbback"))
			{
				closeFragment(this);
				return true;
			}
			else if (openInNewPage && !url.equalsIgnoreCase(this.url))
			{
				// Any other URL opens in a new page with request 100, so an OK result reloads this
				// page.
				Bundle bundle = new Bundle();
				bundle.putString("title", StringUtils.isNotEmpty(title) ? title : "");
				bundle.putString("url", url);
				Intent intent2 = new Intent(activity, SurveyWebView.class);
				intent2.putExtras(bundle);
				startActivityForResult(intent2, 100);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The web view gets every result first, for requests it started itself.
		webView.handleActivityResult(requestCode, resultCode, data);
		if (requestCode == 100)
		{
			if (resultCode == Activity.RESULT_OK)
				reloadPage();
		}
		else if (requestCode == 101)
		{
			// Result 100 loads the returned URL if one is given and reloads otherwise; 101 reloads
			// and 102 refreshes. These match the results set by handleBack and the dbbackrefresh
			// marker.
			if (resultCode == 100)
			{
				if (data != null && data.getStringExtra("url") != null)
				{
					url = data.getStringExtra("url");
					webView.loadUrl(url);
				}
				else
					webView.reload();
			}
			else if (resultCode == 101)
				webView.reload();
			else if (resultCode == 102)
				resetWebView();
		}
		else if (requestCode == 20000)
		{
			// A completed result sends a success report while a reward task runs. Otherwise the
			// page is told of the failure through onRewardVideoFail, and a running task is
			// reported as failed.
			if (resultCode == Activity.RESULT_OK)
			{
				if (data.getBooleanExtra("complete", false))
				{
					if (taskState == 0)
					{
						rewardType = 1;
						rewardDone = true;
						reportTaskExtended(taskId, bookId, chapterId, System.currentTimeMillis(), "", "1", "" + taskDuration, "1",
								pendingTaskId);
						pendingTaskId = "";
					}
					return;
				}
				String script = String.format("javascript:if(window.onRewardVideoFail){window.onRewardVideoFail(%s, [%s])}",
						JSONObject.quote(String.valueOf(data.getStringExtra(""))), JSONObject.quote(String.valueOf(data.getStringExtra("source"))));
				System.out.println(script);
				webView.loadUrl(script);
				if (taskState == 0)
				{
					rewardType = 2;
					AdTaskManager.reportTaskFail(taskId, "", "" + taskDuration, 0);
					showTaskFailTip();
				}
			}
			else if (taskState == 0)
			{
				rewardType = 2;
				AdTaskManager.reportTaskFail(taskId, "", "" + taskDuration, 0);
				showTaskFailTip();
			}
		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Detaches the view and stops loading before it is destroyed; the catch keeps teardown
		// errors from escaping.
		webView.release();
		try
		{
			ViewParent verticalScroll = webView.getParent();
			if (verticalScroll != null)
			{
				ViewGroup viewGroup = (ViewGroup) verticalScroll;
				viewGroup.removeView(webView);
			}
			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearHistory();
			webView.clearView();
			webView.removeAllViews();
			webView.destroy();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		rotating = false;
		// Removes this fragment if closeFragment has not already done so.
		for (Iterator<TaskWebFragment> itr = fragmentStack.iterator(); itr.hasNext();)
		{
			TaskWebFragment o = itr.next();
			if (o == this)
				itr.remove();
		}
		TaskOpener.releaseCache();
	}

	//回退到当前任务域名所在的历史页面
	public void goBackToTaskPage()
	{
		// Walks the history from the current entry toward the oldest, stepping one further back
		// each time. If entry 1 matches while entry 3 is current, it moves −2; if the current page
		// matches, it moves 0. With no match, it goes back one step.
		if (!taskEnding && !rewardDone)
		{
			try
			{
				WebBackForwardList list = webView.copyBackForwardList();
				if (list != null)
				{
					int steps = 0;
					for (int index = list.getCurrentIndex(); index >= 0; index--)
					{
						if (list.getItemAtIndex(index).getUrl().contains(currentHost))
						{
							webView.goBackOrForward(steps);
							return;
						}
						steps--;
					}
				}
				webView.goBack();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * When the web view has no original URL yet, the fragment's URL is loaded instead of
	 * reloading.
	 */
	public void reloadPage()
	{
		if (StringUtils.isEmpty(webView.getOriginalUrl()))
			webView.loadUrl(url);
		else
			webView.reload();
	}

	public void resetWebView()
	{
		webView.refreshPage();
	}

	/**
	 * Switching to "reader" after a page task started resumes a task that failed today, then
	 * closes the finished cycle through resetTaskState.
	 */
	@Override
	public void setMode(String mode)
	{
		if ("store".equalsIgnoreCase(mode))
		{
			taskMode = "store";
			finishTaskBar();
		}
		else if ("reader".equalsIgnoreCase(mode))
		{
			if (pageTaskStarted)
			{
				readingPaused = false;
				long timestamp = AppSettings.getLong("task_status_time", 0L);
				if (DrawableUtils.isToday(timestamp))
				{
					continueState = AppSettings.getInt("continue_read", 1);
					loadContinueUrl();
					startJsTask();
				}
				resetTaskState();
			}
			taskMode = "reader";
		}
		if (listener != null)
		{
			// The listener is told the page is back on the task host; a null URL gives a null
			// host, which never matches.
			String host = extractHost(webView.getUrl());
			if (StringUtils.isNotEmpty(currentHost) && currentHost.equalsIgnoreCase(host))
			{
				listener.onNavStateChanged(canGoBackHistory() ? 1 : 0);
				listener.onButtonStateChanged(1);
			}
		}
	}
	
	@Override
	public void setReturnBack()
	{
		returnBack = true;
	}

	/**
	 * Runs once: the first call with a positive taskId and a known host records the task host and
	 * starts the page task.
	 */
	@Override
	public void onTaskPageLoaded()
	{
		if (pageTaskStarted)
			return;
		String flowUrl = webView.getUrl();
		if (StringUtils.isEmpty(flowUrl))
			flowUrl = url;
		String host = extractHost(flowUrl);
		currentHost = host;
		if (taskId > 0 && StringUtils.isNotEmpty(host))
		{
			pageTaskStarted = true;
			if (listener != null)
				listener.onBusyChanged(false);
			requestTaskData();
		}
	}

	@Override
	public void onHrefNumOnPage(int total)
	{
		// A page with few anchors (8 or fewer by default) counts as reaching the link on the first
		// jump.
		int threshold = AppSettings.getInt("ad_page_alink_num", 8);
		if (total <= threshold)
		{
			if (!activity.isFinishing() && pageTaskArmed && !alinkReached && visitedUrls.size() == 1)
			{
				alinkReached = true;
				visitedUrls.add(webView.getUrl());
				updateTaskTip();
			}
		}
	}

	@Override
	public void onScrollHeight(String json)
	{
		try
		{
			int scrollHeight = new JSONObject(json).optInt("scrollHeight");
			if (listener != null)
				listener.onScrollHeightChanged(scrollHeight);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only buy tasks use patterns. "a|b||c" gives a, b and c, skipping the empty part; no patterns
	 * falls back to the two built-in ones.
	 */
	@Override
	public void setTaskType(String type, String urlPatterns)
	{
		taskType = type;
		if ("buy".equalsIgnoreCase(type))
		{
			allowedUrls.clear();
			if (StringUtils.isNotEmpty(urlPatterns))
			{
				for (String pattern : urlPatterns.split("\\|"))
				{
					if (StringUtils.isNotEmpty(pattern))
						allowedUrls.add(pattern);
				}
			}
			else
			{
				allowedUrls.add("detail.m.tmall");
				allowedUrls.add("awp/core/detail");
			}
		}
	}

	/**
	 * Both result callbacks lift the block set by blockBack.
	 */
	@Override
	public void onResultOk()
	{
		blocked = false;
		if (!resultHandled)
			activity.setResult(Activity.RESULT_OK, resultIntent);
	}

	@Override
	public void onMessage(String message)
	{
	}

	@Override
	public void onResultCanceled()
	{
		blocked = false;
		if (!resultHandled)
			activity.setResult(Activity.RESULT_CANCELED, resultIntent);
	}

	@Override
	public void onDialogShown()
	{
		// Shows the task tip and loads the dialog page only while a reward task runs, no report is
		// pending and the bar is hidden.
		if (taskState == 0 && !rewardDone && !taskBar.isShowing())
		{
			String detailTitle = AppSettings.getString("task_tip_title", "继续免费读小说");
			String detailTip = AppSettings.getString("task_tip_desc", "").replace("", String.valueOf(taskDuration));
			showTaskTip(true, detailTitle, detailTip, 0);
			loadDialogUrl();
		}
	}

	@Override
	public void setPendingTaskId(String id)
	{
		pendingTaskId = id;
	}

	@Override
	public int getTaskState()
	{
		return taskState;
	}

	@Override
	public void openTaskReward()
	{
		AppSettings.remove(new String[] { "current_url" });
		// The second argument is true unless the stored reward state is 1.
		TaskOpener.openTaskReward(true, AppSettings.getInt("task_state_for_reward_open", 0) != 1, false);
	}

	@Override
	public int getClientType()
	{
		return 3;
	}

	@Override
	public void onReadingResumed()
	{
		readingPaused = false;
		taskBar.showTip(false, 0);
	}

	@Override
	public int getContinueState()
	{
		return continueState;
	}

	@Override
	public void blockBack()
	{
		blocked = true;
	}

	@Override
	public void closePage()
	{
		handleBack(true);
	}
	
	@Override
	public int getContinueMode()
	{
		return AppSettings.getBoolean("taskOnDlgWithContinueRead", false) ? 0 : 2;
	}
	
	/**
	 * The tip is shown when the bar or its tip is hidden, unless a success report is pending.
	 */
	@Override
	public void onShowTip()
	{
		if (!rewardDone)
		{
			if (!taskBar.isShowing() || !taskBar.isTipShowing())
			{
				String detailTitle = AppSettings.getString("task_tip_title", "继续免费读小说");
				String detailTip = AppSettings.getString("task_tip_desc", "").replace("", String.valueOf(taskDuration));
				showTaskTip(true, detailTitle, detailTip, 0);
			}
		}
	}
	
	@Override
	public int getTaskId()
	{
		return taskId;
	}

	@Override
	public void onReadingPaused()
	{
		readingPaused = true;
	}

	/**
	 * With no task running, the refresh waits for the next onResume.
	 */
	@Override
	public void refreshTask()
	{
		if (!activity.isFinishing() && (pageTaskStarted || taskActive))
			requestTaskData();
		else
			needsRefresh = true;
	}

	@Override
	public String getFromTask()
	{
		return fromTask ? "1" : "0";
	}
	
	/**
	 * Only the plain reward type closes the bar; failure and success sequences close it
	 * themselves.
	 */
	@Override
	public void onTaskBarHide()
	{
		if (rewardType == 0)
			finishTaskBar();
	}

	@Override
	public String getRewardList()
	{
		String text = null;
		if (rewardList != null)
			text = rewardList.toString();
		else text = "";
		return text;
	}
	
	/**
	 * Returns the real balance for an active task, a placeholder with id −1 and 0 coins while a
	 * reward task runs, and null otherwise.
	 */
	@Override
	public TaskBalance getTaskBalance()
	{
		if (taskActive)
			return taskInfo;
		else if (taskState == 0)
		{
			TaskBalance balance = new TaskBalance();
			balance.setId(-1L);
			balance.setCoin(0);
			return balance;
		}
		return null;
	}

	@Override
	public void onProgress(String id, float progress)
	{
	}

	/**
	 * With no recorded clicks it returns nothing to report; otherwise count follows the click list
	 * in the text.
	 */
	@Override
	public String getAdReport(int count, int chapterId)
	{
		return !TextUtils.isEmpty(adClickCounts) ? ("{\n" + "  \"adClickCounts\": \"" + adClickCounts + "" + count + ",\n" + "  \"chapterId\": "
				+ chapterId + ",\n" + "  \"adDurations\": \"" + adDurations + "\"\n" + "}") : "";
	}
	
	/**
	 * A handle setting other than 1 always gives "0". After a jump, "1" means a reward task
	 * without a completed ring; before one, it means a failure recorded within the last 300000 ms
	 * (5 minutes).
	 */
	@Override
	public String getTaskFailState()
	{
		try
		{
			int handle = AppSettings.getInt("ad_task_fail_handle", 1);
			if (handle != 1)
				return "0";
			if ("".equalsIgnoreCase(taskMode))
			{
				if (taskState == 0 && !videoCompleted)
					return "1";
			}
			else if (System.currentTimeMillis() - AppSettings.getLong("ad_task_fail", 0L) < 300000)
				return "1";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "0";
	}
	
	/**
	 * Builds a page URL with the user id, encodes it into a custom-scheme intent and starts it. If
	 * no app handles the intent, a toast appears. needsRefresh makes onResume fetch the balance on
	 * return.
	 */
	@Override
	public void openAlipay()
	{
		try
		{
			String h5url = String.format("http://rp.example/alipay/account/transferpage?bpid=%s&buid=%s", AppConfig.bpid,
					String.valueOf(AppSettings.getUser().getUserId()));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(String.format("alipays://platformapi/startapp?appId=20000067&url=%s", URLEncoder.encode(h5url))));
			startActivity(intent);
		}
		catch (Exception e)
		{
			Toast.makeText(activity, "没有安装支付宝或者不是最新版", Toast.LENGTH_SHORT).show();
		}
		needsRefresh = true;
	}

	/**
	 * Each chapter read resets the ring and hides the error; it is reported only for a registered
	 * user.
	 */
	@Override
	public void onChapterRead(int bookId, int chapterId, long paintMilli)
	{
		taskBar.setProgress(0);
		if (AppSettings.getUser().getUserId() > 0)
			AdTaskManager.reportChapterRead(String.valueOf(bookId), chapterId);
		errorView.setVisibility(View.GONE);
	}
	
	@Override
	public void onChapterReward(int bookId, int chapterId, long prepareMillis, String flow)
	{
		if (activity == null || activity.isFinishing() || AppSettings.getUser().getUserId() <= 0)
			return;
		// The lists are sent only with a positive taskId, but they are emptied either way.
		if (taskId > 0)
			reportTaskExtended(taskId, bookId, chapterId, prepareMillis, flow, adClickCounts, adDurations, null, null);
		adClickCounts = "";
		adDurations = "";
	}
	
	
}
