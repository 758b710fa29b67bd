/*
 * Reusable callback that turns an image upload reply into an UploadCallback result. On success it
 * parses the body and, when code is 10000, replaces data with the images string and stores that
 * string in the given ImageUploader's uploadedImages. Success, error and no-network outcomes are
 * each reported through onResult with a fixed request code rather than a caller-supplied one.
 */
package com.ixsatia.teacherhelper.net;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.ixsatia.teacherhelper.util.ResponseParser;

import okhttp3.Call;
import okhttp3.Response;

public final class ImageUploadAdapter extends DialogHttpCallback {
	final ImageUploader imageUploader; final ImageUploader.UploadCallback callback;
	public ImageUploadAdapter(ImageUploader imageUploader, ImageUploader.UploadCallback callback) {
		super();
		this.imageUploader = imageUploader; this.callback = callback;
	}
	@Override
	public void onSuccess(String body, Call call, Response response) {
		super.onSuccess(body, call, response);
		ApiResult result = ResponseParser.parseResponse(body);
		if (result != null && result.code == 10000) {
			if (result.data != null) {
				imageUploader.uploadedImages = ImageUploader.extractImages(result.data);
			} else {
				imageUploader.uploadedImages = "";
			}
			result.data = imageUploader.uploadedImages;
		}
		if (callback != null) {
			callback.onResult(result, -1000);
		}
	}

	@Override
	public void onError(Call call, Response response, Exception errorMessage) {
		super.onError(call, response, errorMessage);
		if (callback != null) {
			callback.onResult(null, -1000);
		}
	}

	@Override
	public void onNoNetwork() {
		super.onNoNetwork();
		if (callback != null) {
			// The no-network path is the only one that reports -1001; success and error both
			// report -1000.
			callback.onResult(null, -1001);
		}
	}
}
