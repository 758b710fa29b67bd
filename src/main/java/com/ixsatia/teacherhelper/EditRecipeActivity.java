/*
 * Creates or edits one weekly entry, either a recipe or a class schedule, made of a text
 * description and a set of photos. onCreate fills the screen from the passed Recipe or from saved
 * state. The submit click first asks the server whether a new entry's week is already taken, then
 * uploadPhotosAndSubmit turns every photo into a remote URL. After that, submitRecipe or
 * submitSchedule posts the entry. Every request callback writes the shared resultCode and calls
 * showResult, which closes the loading dialog, shows the matching toast and finishes only on
 * success.
 */
package com.ixsatia.teacherhelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.Permissions;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.LoadingDialog;
import com.ixsatia.teacherhelper.adapter.PhotoAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.bean.Recipe;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.ImageUploader;
import com.ixsatia.teacherhelper.network.ApiException;
import com.ixsatia.teacherhelper.network.HttpClientHelper;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.network.ResponseCallback;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.IoUtils;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.widget.AttachmentDialog;
import com.ixsatia.teacherhelper.widget.DropDownPopup;
import com.scvngr.levelup.views.gallery.Gallery;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The isRecipe flag splits the work between two backends: recipes go through HttpClientHelper form
 * posts with ResponseHandler, schedules through HttpHelper JSON calls with DialogHttpCallback.
 */
public class EditRecipeActivity extends BaseActivity {

    private TextView titlePrefixView;

    private TextView titleSuffixView;

    private EditText detailsEdit;

    private View submitButton;

	private View weekContainer;

	View weekArrowView;

	TextView weekText;
	
	/**
	 * The entry being edited. When no "recipe" extra is passed it is a blank Recipe with id "0".
	 * After a successful edit its images and details are updated and returned under "res_recipe".
	 */
	Recipe recipe;
	DropDownPopup weekPopup;
	PhotoAdapter photoAdapter;
	/**
	 * isRecipe comes from an intent extra that defaults to true, and isNew is set when no recipe
	 * was passed. In this class isEdit is only ever assigned from the saved "mIsEdit" value.
	 */
	boolean isRecipe, isNew, isEdit;
    private boolean isDeleteMode;
    private ArrayList<Photo> photos;
    /**
     * Number of photos at the start of an upload round; the entry is submitted once uploadedPaths
     * grows to this size.
     */
    private int photoCount;
    /**
     * Remote URLs collected for the current round, later joined with commas into the request.
     */
    ArrayList<String> uploadedPaths;
	LoadingDialog loadingDialog;
    private Photo currentPhoto;
	int weekNum = 1;
	/**
	 * Outcome read by showResult: 10000 finishes with a success toast, 10001 shows a failure
	 * toast, 30000 the entry-exists toast and 30001 the connection toast.
	 */
	int resultCode = 10001;
	/**
	 * Camera output target, kept under "mPhotoUri" across a restart so the camera result can still
	 * be read.
	 */
	Uri photoUri;
    private AttachmentDialog photoChooserDialog;


	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.a_edit_recipe_vg_week:
				// The popup is built once and reused. Its options run from 1 to
				// UserSession.semesterWeek, so 18 weeks gives "1".."18". The preselected index is
				// weekNum - 1, or 0 when the parsed week is not positive.
				if (weekPopup == null) {
					String[] titles = new String[UserSession.semesterWeek];
					for (int i = 0; i < titles.length; i++) {
						titles[i] = String.valueOf(i + 1);
					}
					weekNum = AppUtils.parseIntSafely(weekText.getText().toString());
					weekPopup = new DropDownPopup<>(this, Arrays.asList(titles),
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
									weekNum = AppUtils.parseIntSafely(adapterView.getAdapter().getItem(position).toString());
									weekText.setText(String.valueOf(weekNum));
									weekPopup.setSelectedPosition(position);
								}
							}, weekNum > 0 ? weekNum - 1 : 0);
					// The arrow is disabled while the list is open and enabled again here when it
					// closes.
					weekPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							weekArrowView.setEnabled(true);
						}
					});
					weekPopup.setWidth(weekContainer.getWidth());
				}
				weekPopup.showAsDropDown(weekContainer);
				weekArrowView.setEnabled(false);
				break;
			case R.id.a_edit_recipe_btn_submit:
				// Re-read from the text because the week can be shown without the popup ever being
				// opened.
				weekNum = AppUtils.parseIntSafely(weekText.getText().toString());
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				// This dialog stays up across the whole chain of requests and uploads until
				// showResult dismisses it.
				loadingDialog.show();
				// Only brand-new entries are checked for an existing entry in the chosen week;
				// edits go straight to the upload step.
				if (isNew && !isEdit) {
					if (isRecipe) {
						RequestParams params = new RequestParams();
						params.put("KindAdminId", UserSession.schoolId);
						params.put("ClassId", UserSession.classId);
						params.put("Week", weekNum);
						HttpClientHelper.sendRequest(getApplicationContext(),
								"http://api.example/V_1_1_0/EducationalAssistant.asmx/ExistsDailyMealsCount",
								HttpClientHelper.HttpMethod.POST, params, new ResponseHandler() {
									@Override
									public void onSuccess(InputStream is, RequestParams params) {
										// A true answer means the week is taken: 30000 is reported
										// and nothing is uploaded. Request or HTTP errors fall to
										// ResponseHandler, which reports 30001.
										if (ResponseParser.parseBoolean(is)) {
											resultCode = 30000;
											showResult();
										} else {
											uploadPhotosAndSubmit();
										}
									}
								});
					} else {
						Map<String, Object> params = new HashMap<>(2);
						params.put("classId", UserSession.classId);
						params.put("weekNum", weekNum);
						HttpHelper.getJson(this, "schedule/client/hasSchedule.do", params, new DialogHttpCallback
								(this, false, false) {
							@Override
							public void onSuccess(String result, Call call, Response response) {
								super.onSuccess(result, call, response);
								ApiResult apiResult = ResponseParser.parseResponse(result);
								if (apiResult != null && apiResult.code == 10000 &&
										apiResult.data != null) {
									// A hasSchedule of 1 stops with 30000 and any other number
									// continues. A missing field or non-object data throws, which
									// is reported as 10001.
									try {
										JSONObject json = (JSONObject) apiResult.data;
										int hasSchedule = json.getInt("hasSchedule");
										if (hasSchedule == 1) {
											resultCode = 30000;
											showResult();
										} else {
											uploadPhotosAndSubmit();
										}
									} catch (Exception e) {
										Logger.logThrowable(e);
										resultCode = 10001;
										showResult();
									}
								} else {
									resultCode = 10001;
									showResult();
								}
							}

							@Override
							public void onError(Call call, Response response, Exception e) {
								super.onError(call, response, e);
								resultCode = 10001;
								showResult();
							}

							@Override
							public void onNoNetwork() {
								super.onNoNetwork();
								resultCode = 30001;
								showResult();
							}
						});
					}
				} else {
					uploadPhotosAndSubmit();
				}
				break;
			default:
				super.onClick(view);
		}
	}

	/**
	 * Resets uploadedPaths first so a retry does not count paths from an earlier round. Remote
	 * photos are added at once and local ones are uploaded asynchronously. Whichever step brings
	 * the count to photoCount triggers the submit. Example: one remote and two local photos gives
	 * 1 path from the loop, and the second upload callback to arrive, making 3, submits.
	 */
	private void uploadPhotosAndSubmit() {
		if (uploadedPaths == null) {
			uploadedPaths = new ArrayList<>();
		} else {
			uploadedPaths.clear();
		}
		List<Photo> photos = photoAdapter.getItems();
		if (photos != null) {
			photoCount = photos.size();
		} else {
			photoCount = 0;
		}
		// With no photos the entry is submitted with an empty uploadedPaths, so the images value
		// sent is "".
		if (photoCount == 0) {
			if (isRecipe) {
				submitRecipe();
			} else {
				submitSchedule();
			}
		} else {
			for (int i = 0; i < photoCount; i++) {
				final int idx = i;
				currentPhoto = photos.get(i);
				if (!TextUtils.isEmpty(currentPhoto.path)) {
					// Remote images are reused as they are, local ones are uploaded first
					if ("http:".equals(currentPhoto.path.substring(0, 5).toLowerCase())) {
						uploadedPaths.add(currentPhoto.path);
						if (uploadedPaths.size() == photoCount) {
							if (isRecipe) {
								submitRecipe();
							} else {
								submitSchedule();
							}
						}
					} else {
						// Captured in a final local because the currentPhoto field is overwritten
						// by later loop turns before the callback runs.
						final Photo uploadingPhoto = currentPhoto;
						final ImageUploader uploader = ImageUploader.getInstance();
						uploader.upload(idx, currentPhoto.path, 3, new ImageUploader.UploadCallback() {
							@Override
							public void onResult(ApiResult apiResult, int index) {
								String fileUrl = "";
								if (apiResult != null && apiResult.code == 10000 && apiResult.data
										!= null) {
									fileUrl = apiResult.data.toString();
								}
								if (!TextUtils.isEmpty(fileUrl)) {
									uploadedPaths.add(fileUrl);
									// midPath keeps this photo's uploaded URL so the reordering
									// below can find it.
									uploadingPhoto.midPath = fileUrl;
									if (uploadedPaths.size() == photoCount) {
										// Uploads finish in any order; the paths are sent in grid order.
										uploadedPaths.clear();
										for (Photo p : photos) {
											uploadedPaths.add("http:".equals(p.path.substring(0, 5).toLowerCase()) ? p.path : p.midPath);
										}
										if (isRecipe) {
											submitRecipe();
										} else {
											submitSchedule();
										}
									}
								} else {
									// A single failed or empty upload result reports 10001; the
									// other uploads started in the loop are not cancelled here.
									resultCode = 10001;
									showResult();
								}
							}
						});

					}
				}
			}
		}
	}

	/**
	 * Posts the entry as form fields. A new entry sends id 0 and the week from the text, while an
	 * edit sends the recipe's id and weekNum. The reply's "int" tag decides the outcome: "0" is
	 * failure, and any other value is success and becomes the new entry's id.
	 */
	private void submitRecipe() {
		RequestParams params = new RequestParams();
		String url;
		if (isRecipe) {
			params.put("Kind_AdminId", UserSession.schoolId);
			params.put("DailyMealsId", TextUtils.isEmpty(recipe.id) ? 0 : recipe.id);
			params.put("Describe", detailsEdit.getText());
			params.put("Week", isNew ? weekText.getText().toString() : String.valueOf(recipe.weekNum));
			url = "AddAndUpdate_DailyMealsNew";
		} else {
			params.put("KindAdminId", UserSession.schoolId);
			params.put("MyCoursesId", TextUtils.isEmpty(recipe.id) ? 0 : recipe.id);
			String weekNumStr = isNew ? weekText.getText().toString() : String.valueOf(recipe.weekNum);
			params.put("Intro", detailsEdit.getText());
			params.put("weeek", weekNumStr);
			url = "AddAndUpdateMyCourses";
		}
		params.put("ClassId", UserSession.classId);
		params.put("UserInfoId", UserSession.userId);

		// Joins with commas and drops the trailing one: ["a","b"] gives "a,b", and an empty list
		// gives "".
		StringBuilder imagesBuilder = new StringBuilder();
		for (String str : uploadedPaths) {
			imagesBuilder.append(str).append(',');
		}
		if (imagesBuilder.length() > 0) {
			imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
		}
		params.put("photos", imagesBuilder.toString());
		params.debugPrint();
		String fullUrl = "http://api.example/V_1_1_0/EducationalAssistant.asmx/" + url;
		HttpClientHelper.sendRequest(getApplicationContext(), fullUrl, HttpClientHelper.HttpMethod.POST, params, new ResponseHandler() {
			@Override
			public void onSuccess(InputStream inputStream, RequestParams requestParams) {
				String result = ResponseParser.readTagText(inputStream, "int");
				if ("0".equals(result)) {
					resultCode = 10001;
				} else {
					resultCode = 10000;

					// The same joined string is stored back so the returned recipe shows exactly
					// the saved photos.
					StringBuffer images = new StringBuffer();
					for (int i = 0; i < uploadedPaths.size(); i++) {
						if (i != uploadedPaths.size() - 1) {
							images.append(uploadedPaths.get(i) + ",");
						} else {
							images.append(uploadedPaths.get(i));
						}
					}
					recipe.images = images.toString();
					recipe.details = requestParams.get(isRecipe ? "Describe" : "Intro").toString();
					// A new entry returns result 10000 without data, while an edit returns 10002
					// with the updated recipe under "res_recipe".
					if (isNew) {
						setResult(10000);
						recipe.id = result;
					} else {
						Intent resultIntent = new Intent();
						resultIntent.putExtra("res_recipe", recipe);
						setResult(10002, resultIntent);
					}
				}
				// Runs on both outcomes so the loading dialog is always dismissed.
				showResult();
			}
		});
	}

	/**
	 * Sends the schedule as JSON parameters. Any code other than 10000 in the reply, an error or a
	 * parse failure becomes 10001, and no network becomes 30001.
	 */
	private void submitSchedule() {
		final String title;
		// A new entry's title is prefix + week + suffix as shown on screen, e.g. prefix text, "3",
		// suffix. An edit keeps recipe.title.
		if (isNew && !isEdit) {
			title = titlePrefixView.getText().toString() + weekText.getText().toString() + titleSuffixView.getText()
					.toString();
		} else {
			title = recipe.title;
		}
		Map<String, Object> params = new HashMap<>(7);
		params.put("id", TextUtils.isEmpty(recipe.id) ? 0 : recipe.id);
		// Empty session ids are sent as "0" rather than an empty string.
		params.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession.classId);
		params.put("kindId", TextUtils.isEmpty(UserSession.schoolId) ? "0" : UserSession.schoolId);
		params.put("title", title);
		params.put("weekNum", isNew && !isEdit ? weekNum : recipe.weekNum);
		params.put("details", detailsEdit.getText().toString());

		StringBuilder imagesBuilder = new StringBuilder();
		for (String str : uploadedPaths) {
			imagesBuilder.append(str).append(',');
		}
		if (imagesBuilder.length() > 0) {
			imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
		}
		params.put("images", imagesBuilder.toString());

		HttpHelper.getJson(this, "schedule/client/addOrUpdateSchedule.do", params, new DialogHttpCallback(this,
				false, false) {
			@Override
			public void onSuccess(String result, Call call, Response response) {
				super.onSuccess(result, call, response);
				ApiResult apiResult = ResponseParser.parseResponse(result);
				if (apiResult != null && apiResult.code == 10000) {
					resultCode = 10000;
					// Unlike submitRecipe, a new schedule's id is not stored; only edits send the
					// updated recipe back with 10002.
					if (isNew) {
						setResult(10000);
					} else {
						StringBuffer images = new StringBuffer();
						for (int i = 0; i < uploadedPaths.size(); i++) {
							if (i != uploadedPaths.size() - 1) {
								images.append(uploadedPaths.get(i) + ",");
							} else {
								images.append(uploadedPaths.get(i));
							}
						}
						recipe.images = images.toString();
						recipe.details = detailsEdit.getText().toString();
						Intent resultIntent = new Intent();
						resultIntent.putExtra("res_recipe", recipe);
						setResult(10002, resultIntent);
					}
				} else {
					resultCode = 10001;
				}
				showResult();
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				resultCode = 10001;
				showResult();
			}

			@Override
			public void onNoNetwork() {
				super.onNoNetwork();
				resultCode = 30001;
				showResult();
			}
		});
	}

	/**
	 * The chooser is built once. Taking a photo first needs a camera Uri, and a null Uri shows an
	 * error toast instead. Picking passes the current items and the maximum photo count to the
	 * album screen.
	 */
	private void showAttachmentDialog() {
		if (photoChooserDialog == null) {
			photoChooserDialog = new AttachmentDialog(this);
			photoChooserDialog.takePhotoListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoUri = NetworkUtils.createCameraUri(EditRecipeActivity.this);
					if (photoUri != null) {
						openCamera();
					} else {
						ToastUtil.showShortToast(EditRecipeActivity.this, R.string.err_camera_use);
					}
				}
			};
			photoChooserDialog.pickPhotoListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NetworkUtils.openAlbum(EditRecipeActivity.this, (ArrayList<Photo>) photoAdapter.getItems(),
							UploadPhotoActivity.maxPhotoCount);
				}
			};
		}
		photoChooserDialog.show();
	}

    /**
     * Guarded so repeated taps do nothing. The flag is mirrored into the adapter so its cells
     * redraw in delete mode, and submit is re-evaluated, which disables it.
     */
    private void enterDeleteMode() {
        if (!isDeleteMode) {
            isDeleteMode = true;
            photoAdapter.deleteMode = true;
            photoAdapter.notifyDataSetChanged();
            updateSubmitState();
        }
    }

    /**
     * Inverse of enterDeleteMode, also a no-op when not in delete mode.
     */
    private void cancelDelete() {
        if (isDeleteMode) {
            isDeleteMode = false;
            photoAdapter.deleteMode = false;
            photoAdapter.notifyDataSetChanged();
            updateSubmitState();
        }
    }

    /**
     * Submit is disabled while deleting, while a visible week is empty, or when there are no
     * photos and no text. The gallery's last cell is the add-photo cell, so a count of 1 means no
     * photos. Example: one photo and empty text gives a count of 2, which enables it.
     */
    private void updateSubmitState() {
        if (isDeleteMode) {
            submitButton.setEnabled(false);
        } else if (weekContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(weekText.getText())) {
            submitButton.setEnabled(false);
        } else if (photoAdapter.getCount() <= 1 && TextUtils.isEmpty(detailsEdit.getText())) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
    }

	/**
	 * Only 10000 finishes the screen; every other code keeps the input so the user can try again.
	 */
	private void showResult() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		switch (resultCode) {
			case 10000:
				if (isRecipe) {
					if (isNew && !isEdit) {
						ToastUtil.showShortToast(this, R.string.err_recipe_create_success);
					} else {
						ToastUtil.showShortToast(this, R.string.err_recipe_update_success);
					}
				} else {
					if (isNew && !isEdit) {
						ToastUtil.showShortToast(this, R.string.err_course_create_success);
					} else {
						ToastUtil.showShortToast(this, R.string.err_course_update_success);
					}
				}
				finish();
				break;
			case 10001:
				if (isRecipe) {
					ToastUtil.showShortToast(this, R.string.err_recipe_create_fail);
				} else {
					ToastUtil.showShortToast(this, R.string.err_course_create_fail);
				}
				break;
			case 30001:
				ToastUtil.showShortToast(this, R.string.err_connect_fail);
				break;
			case 30000:
				if (isRecipe) {
					ToastUtil.showShortToast(this, R.string.err_recipe_created);
				} else {
					ToastUtil.showShortToast(this, R.string.err_course_created);
				}
				break;
		}
	}

	@Override
	protected final void back() {
		if (isDeleteMode) {
			cancelDelete();
		} else {
			super.back();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_edit_recipe);
		if (savedInstanceState == null) {
			recipe = getIntent().getParcelableExtra("recipe");
			if (recipe == null) {
				isNew = true;
				recipe = new Recipe();
				weekNum = 1;
				recipe.id = "0";
			}
		} else {
			isEdit = savedInstanceState.getBoolean("mIsEdit");
			recipe = savedInstanceState.getParcelable("mRecipe");
			isNew = savedInstanceState.getBoolean("mIsNew");
            isDeleteMode = savedInstanceState.getBoolean("isDel");
			uploadedPaths = savedInstanceState.getStringArrayList("mSuccessList");
			photoUri = savedInstanceState.getParcelable("mPhotoUri");
			photos = savedInstanceState.getParcelableArrayList("mList");
            weekNum = AppUtils.parseIntSafely(savedInstanceState.getString("week"));
			if (recipe == null) {
				recipe = new Recipe();
				weekNum = 1;
				recipe.id = "0";
			}
		}
		isRecipe = getIntent().getBooleanExtra("com.ixsatia.teacherhelper.RecipeInfoActivity.ARG_IS_RECIPE", true);
		if (isRecipe) {
			titleView.setText(R.string.recipe);
		} else {
			titleView.setText(R.string.class_schedule);
		}

        Gallery gallery = (Gallery) findViewById(R.id.a_edit_recipe_gallery_gallery);
        detailsEdit = (EditText) findViewById(R.id.a_edit_recipe_et_text);
		weekText = (TextView) findViewById(R.id.a_edit_recipe_tv_title2);
		weekArrowView = findViewById(R.id.a_edit_recipe_iv_jiantou);
		weekContainer = findViewById(R.id.a_edit_recipe_vg_week);
		submitButton = findViewById(R.id.a_edit_recipe_btn_submit);
		submitButton.setOnClickListener(this);
		titlePrefixView = (TextView) findViewById(R.id.a_edit_recipe_tv_title1);
		titleSuffixView = (TextView) findViewById(R.id.a_edit_recipe_tv_title3);
		// New entries show a title built around an editable week, with the semester inserted when
		// known. Edits show the stored title and hide the week picker and the suffix.
		if (isNew && !isEdit) {
			if (TextUtils.isEmpty(UserSession.semester)) {
				titlePrefixView.setText(R.string.recipe_title1);
			} else {
				String format = getString(R.string.recipe_title1_format);
				String semester = UserSession.semester;
				titlePrefixView.setText(String.format(format, semester));
			}
			if (isRecipe) {
				titleSuffixView.setText(R.string.recipe_title2_format);
			} else {
				titleSuffixView.setText(R.string.course_title2_format);
			}
			weekContainer.setOnClickListener(this);
			weekText.setText(String.valueOf(weekNum));
		} else {
			titlePrefixView.setText(recipe.title);
			weekContainer.setVisibility(View.GONE);
			titleSuffixView.setVisibility(View.GONE);
		}

		// recipe.images is comma separated: "a,b" gives two photos. On a fresh start this builds the
		// list; a restart keeps the list restored from "mList". An empty value leaves photos null.
		String imagesStr = recipe.images;
		if (savedInstanceState == null && !TextUtils.isEmpty(imagesStr)) {
			photos = new ArrayList<>();
			String[] paths = imagesStr.split(",");
			if (paths != null) {
				for (int i = 0; i < paths.length; i++) {
					Photo p = new Photo();
					p.path = paths[i];
					photos.add(p);
				}
			}
		} else if (savedInstanceState == null) {
			photos = null;
		}

		// The adapter may receive null photos when the entry has no images.
		photoAdapter = new PhotoAdapter(getApplicationContext(), photos);
        photoAdapter.deleteMode = isDeleteMode;
        detailsEdit.setText(recipe.details);
        detailsEdit.setSelection(detailsEdit.length());

		// Removing the item at position 0 ends delete mode.
		photoAdapter.removeListener = new PhotoAdapter.OnPhotoRemovedListener() {
			@Override
			public void onPhotoRemoved(int position) {
				if (position == 0) {
					cancelDelete();
				}
			}
		};
        gallery.setAdapter(photoAdapter);
        // In delete mode any tap ends it. Otherwise the last cell opens the photo chooser and any
        // other cell enters delete mode.
        gallery.setOnItemClickListener(new com.scvngr.levelup.views.gallery.b_2.c_2() {
            @Override
            public void a(int position) {
                if (isDeleteMode) {
                    cancelDelete();
                } else {
                    // 点击的刚好是"添加照片"
                    if (position == photoAdapter.getCount() - 1) {
                        showAttachmentDialog();
                    } else {
                        enterDeleteMode();
                    }
                }
            }
        });
		detailsEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each text change re-evaluates submit, since text alone can make an entry
				// submittable.
				updateSubmitState();
			}
		});
		// Sets the initial enabled state for the loaded or restored data.
		updateSubmitState();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10011 &&
				resultCode == 10000 && data != null) {
			photos = data.getParcelableArrayListExtra("com.ixsatia.teacherhelper.chooseimages.PHOTO_LIST");
			if (photos == null) {
				return;
			}
			photoAdapter.setItems(photos);
            photoAdapter.notifyDataSetChanged();
            updateSubmitState();
		}

		if (requestCode == 10012 &&
				resultCode == Activity.RESULT_OK && photoUri != null) {
			Photo photo = new Photo();
			String path = photoUri.getPath();
			// On Android 7 and later the path is rebuilt from the DCIM directory plus the last
			// segment of the Uri path, slash included. For example "/x/IMG_1.jpg" becomes
			// "<external>/DCIM/IMG_1.jpg".
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					File dcimDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
					String fileName = path.substring(path.lastIndexOf("/"));
					path = dcimDir + fileName;
				} catch (Exception e) {
					Logger.logThrowable(e);
				}
			}
			path = "file://" + path;
			photo.path = path;
			photo.isChoice = true;
			photoAdapter.addPhoto(photo);
            photoAdapter.notifyDataSetChanged();
            updateSubmitState();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isDeleteMode) {
            cancelDelete();
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1008:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (photoUri != null) {
						NetworkUtils.launchCamera(this, photoUri);
					}
				} else {
					ToastUtil.showShortToast(this, R.string.err_permissions_in_set);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the camera at once if permission is held; otherwise the launch waits for
	 * onRequestPermissionsResult.
	 */
	private void openCamera() {
		if (NetworkUtils.hasPermissions(this, Permissions.CAMERA)) {
			NetworkUtils.launchCamera(this, photoUri);
		} else {
			ActivityCompat.requestPermissions(this, Permissions.CAMERA,
					1008);
		}
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("mIsEdit", isEdit);
			outState.putParcelable("mRecipe", recipe);
			outState.putBoolean("mIsNew", isNew);
            outState.putBoolean("isDel", isDeleteMode);
			outState.putStringArrayList("mSuccessList", uploadedPaths);
			outState.putParcelable("mPhotoUri", photoUri);
			outState.putParcelableArrayList("mList", photos);
			outState.putString("week", weekText.getText().toString());
		}
    }

	// Shared error handling for the web service requests
	abstract class ResponseHandler implements ResponseCallback {
		/**
		 * Both error callbacks are final, so each request only supplies onSuccess. Any request or
		 * HTTP error ends the flow with 30001 through showResult, which also dismisses the loading
		 * dialog.
		 */
		@Override
		public final void onError(ApiException e, RequestParams params) {
			params.debugPrint();
			Logger.logThrowable(e);
			resultCode = 30001;
			showResult();
		}

		@Override
		public final void onHttpError(InputStream is, int errorCode) {
			Logger.info("服务器返回错误代码:" + errorCode);
			// The error body is logged rather than parsed.
			IoUtils.logStream(is);
			resultCode = 30001;
			showResult();
		}
	}
}
