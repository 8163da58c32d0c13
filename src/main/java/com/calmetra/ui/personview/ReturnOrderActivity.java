/*
 * Runs the return request screen for an order passed in the intent as "return_order_info". The
 * screen shows the order total in an editable field. Each edit is cleaned up to a valid amount and
 * sent to ApiClient.getReturnMoneyInfo, whose HTML reply is shown below the field. The reason
 * comes from a fixed list in a dialog, and up to three photos come through PhotoPicker. Each photo
 * is copied into a compressed JPEG before it is previewed. Submitting needs a chosen reason and
 * sends the total, reason, comment and the three photoPath fields. onActivityResult receives
 * picker results for request codes 40 and 41 and passes the file path back to the active
 * PhotoPicker's callback, which fills the matching photo slot.
 */
package com.calmetra.ui.personview;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.FileUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.OrderInfo;
import com.calmetra.model.Response;
import com.calmetra.model.ReturnMoneyInfo;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.PhotoPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 退货申请
 */
public class ReturnOrderActivity extends ToolBarActivity implements View.OnClickListener
{
	
	/**
	 * Read from the intent in onCreate before initViews, which needs its total and order id at
	 * once.
	 */
	private OrderInfo orderInfo;
	
	private LinearLayout ll;
	
	private TextView reasonText;
	
	private EditText totalField,commentField;
	
	private ImageView uploadImage1,uploadImage2,uploadImage3;
	
	private ImageView deleteImage1 , deleteImage2 ,deleteImage3;
	
	/**
	 * Stays empty until a reason is picked in showReasonDialog; submit refuses while it is empty.
	 */
	private String reason = "";
	
	/**
	 * Set by the picker callbacks to the compressed copy's path, or to the picked path if
	 * compression fails, and cleared to null by the delete icons; all three are sent with the
	 * request as they stand.
	 */
	private String photoPath1 = "" , photoPath2 = "" , photoPath3 = "";
	
	private TextView moneyInfoText;
	
	/**
	 * 缩放
	 */
	private static Bitmap scaleBitmap(Bitmap orgBitmap, double sx, double sy){
		// sx and sy are target sizes in pixels, not ratios: each is divided by the current size to
		// get the scale factor, so 4000 wide with sx 2000 gives 0.5.
		int bmpWidth = orgBitmap.getWidth();
		int bmpHeight = orgBitmap.getHeight();
		float scaleWidth = (float)sx / bmpWidth;
		float scaleHeight = (float)sy / bmpHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The filter flag set to true smooths the downscaled pixels; the whole source rectangle is
		// transformed.
		Bitmap resizedBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, 
		   (int) bmpWidth, (int) bmpHeight, matrix, true);
		return resizedBitmap;
	}
	
	/**
	 * 压缩
	 * @param kb 压缩文件大小kb
	 */
	private static Bitmap compressBitmapToSize(Bitmap orgBitmap, int kb){
		// Measures the size the bitmap would have as a quality-100 JPEG, in whole KB, with integer
		// division rounding down.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		orgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int nLen = baos.toByteArray().length / 1024;
		if (nLen > kb)
		{
			// Pixel count grows with width times height, so both sides shrink by the square root
			// of the overshoot. For example, 2000 KB against a 500 KB target gives dtimes 4, and
			// 4000x3000 becomes 2000x1500. The result is not measured again.
			double dtimes = (double) nLen / kb;
			double srcW = orgBitmap.getWidth(), srcH = orgBitmap.getHeight();
			double desW = srcW / Math.sqrt(dtimes), desH = srcH / Math.sqrt(dtimes);
			orgBitmap = scaleBitmap(orgBitmap, desW, desH);
		}
		return orgBitmap;
	}
	
	/**
	 * 压缩
	 */
	private static boolean compressImageFile(String strSrcFile, String strDestFile, int nSize) 
	{
		boolean bResult = false;
		// If the source cannot be decoded, nothing is written and false is returned.
		Bitmap orgBitmap = BitmapFactory.decodeFile(strSrcFile);
		if(orgBitmap != null){
			orgBitmap = compressBitmapToSize(orgBitmap, nSize);
			try
			{
				File file = new File(strDestFile);
	            FileOutputStream fos = new FileOutputStream(file);
	            try
	            {
	            	// Writes at quality 100; the size cut comes only from the pixel downscale
	            	// above.
	            	if(orgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
	            	{
	            		fos.flush();
	            	}
	            }
	            finally
	            {
	            	// Closed in finally so the stream is released even if compress or flush
	            	// throws.
	            	fos.close();
	            }
	            // True means the file was opened and closed without an exception.
	            bResult = true;
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return bResult;
	}
	
	private void initViews()
	{
		ll = (LinearLayout) findViewById(R.id.return_order_typetwo_view_ll);
		
		totalField = (EditText) findViewById(R.id.return_order_typetwo_view_et_total);
		commentField = (EditText) findViewById(R.id.return_order_typetwo_view_et_comment);
		
		uploadImage1 = (ImageView) findViewById(R.id.return_order_typetwo_view_upload1);
		uploadImage2 = (ImageView) findViewById(R.id.return_order_typetwo_view_upload2);
		uploadImage3 = (ImageView) findViewById(R.id.return_order_typetwo_view_upload3);
		
		deleteImage1 =  (ImageView) findViewById(R.id.return_order_typetwo_view_iv_del1);
		deleteImage2 =  (ImageView) findViewById(R.id.return_order_typetwo_view_iv_del2);
		deleteImage3 =  (ImageView) findViewById(R.id.return_order_typetwo_view_iv_del3);
		
		reasonText = (TextView) findViewById(R.id.return_order_typetwo_view_tv_reson);
		
		moneyInfoText = (TextView) findViewById(R.id.return_order_typetwo_view_tv_moneyinfo);
		// Made visible here so the initial reply from loadMoneyInfo has somewhere to show.
		moneyInfoText.setVisibility(View.VISIBLE);
		
		Button btn = (Button) findViewById(R.id.return_order_typetwo_view_btn);
		btn.setOnClickListener(this);
		
		ll.setOnClickListener(this);
		// Delete icons are hidden until their slot gets a photo.
		deleteImage1.setVisibility(View.GONE);
		deleteImage2.setVisibility(View.GONE);
		deleteImage3.setVisibility(View.GONE);

		uploadImage1.setOnClickListener(this);
		uploadImage2.setOnClickListener(this);
		uploadImage3.setOnClickListener(this);
		
		deleteImage1.setOnClickListener(this);
		deleteImage2.setOnClickListener(this);
		deleteImage3.setOnClickListener(this);
		
		// Slots 2 and 3 start hidden; picking a photo for one slot reveals the next.
		uploadImage2.setVisibility(View.GONE);
		uploadImage3.setVisibility(View.GONE);
		
		// Filled before the watcher is added, so this initial text does not start a request;
		// loadMoneyInfo covers it.
		totalField.setText(orderInfo.getTotal());
		
		totalField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// 判断小数点后只能输入两位
				if (s.toString().contains("."))
				{
					// Keeps at most two decimals: "12.345" has index 2 and length 6, 6-1-2 is 3,
					// so the text is cut to "12.34". setText runs this watcher again on the
					// shortened text.
					if (s.length() - 1 - s.toString().indexOf(".") > 2)
					{
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						totalField.setText(s);
						totalField.setSelection(s.length());
					}
				}
				// 只输入小数点时在前面补0
				if (s.toString().trim().substring(0).equals("."))
				{
					s = "0" + s;
					totalField.setText(s);
					totalField.setSelection(2);
				}

				// 如果第一个数字为0，第二个不为点，就不允许输入
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1)
				{
					if (!s.toString().substring(1, 2).equals("."))
					{
						totalField.setText(s.subSequence(0, 1));
						totalField.setSelection(1);
						return;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Every change, including the ones made by setText above, sends the current field
				// text for a new refund quote; only replies with code 1 update the text.
				ApiClient.getReturnMoneyInfo(ReturnOrderActivity.this, orderInfo.getOrderId(), totalField.getText().toString(), new ResponseCallback()
				{
					
					@Override
					public <T> T onResponse(T dat)
					{
						ReturnMoneyInfo rmoney = (ReturnMoneyInfo) dat;
						if (rmoney.getCode() == 1)
						{
							moneyInfoText.setVisibility(View.VISIBLE);
							moneyInfoText.setText(Html.fromHtml(rmoney.getInfo()));
						}
						return null;
					}
				}, ReturnMoneyInfo.class);
			}
		});
		
		loadMoneyInfo();
		
	}
	
	private void loadMoneyInfo()
	{
		// Asks for the refund quote for the order's original total when the screen opens.
		ApiClient.getReturnMoneyInfo(this, orderInfo.getOrderId(), orderInfo.getTotal(), new ResponseCallback()
		{
			
			@Override
			public <T> T onResponse(T dat)
			{
				ReturnMoneyInfo rmoney = (ReturnMoneyInfo) dat;
				if (rmoney.getCode() == 1)
				{
					moneyInfoText.setText(Html.fromHtml(rmoney.getInfo()));
				}
				return null;
			}
		}, ReturnMoneyInfo.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		orderInfo = getIntent().getParcelableExtra("return_order_info");
		setContentView(R.layout.return_order_typetwo_view);
		// The layout must be set before initViews looks up its views.
		setTitleText("申请退货");
		initViews();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.return_order_typetwo_view_ll:
			showReasonDialog();
			break;
		case R.id.return_order_typetwo_view_upload1:
			// The picked path is copied to a timestamped JPEG under FileUtil.getImagePath(), aimed
			// at about 500 KB. The copy is previewed and stored if compression succeeds.
			new PhotoPicker(this, new ConfirmCallback()
			{
				@Override
				public void onConfirm(Object obj)
				{
					photoPath1 = (String) obj;
					Log.e("file1===", photoPath1);
					// A copy of the picked file, compressed to about 500 KB, is shown and uploaded;
					// the picked file itself stays as it was.
					String copy = FileUtil.getImagePath() + System.currentTimeMillis() + ".jpg";
					if (compressImageFile(photoPath1, copy, 500)) {
						photoPath1 = copy;
					}
					File file = new File(photoPath1);
					Glide.with(ReturnOrderActivity.this).load(file).asBitmap().into(uploadImage1);
					deleteImage1.setVisibility(View.VISIBLE);
					uploadImage2.setVisibility(View.VISIBLE);
				}
			});
			break;
		case R.id.return_order_typetwo_view_iv_del1:
			// Clears only this slot's path and preview; the next slot stays visible.
			photoPath1 = null;
			deleteImage1.setVisibility(View.GONE);
			uploadImage1.setImageBitmap(null);
			break;
		case R.id.return_order_typetwo_view_upload2:
			new PhotoPicker(this, new ConfirmCallback()
			{
				
				@Override
				public void onConfirm(Object obj)
				{
					photoPath2 = (String) obj;
					String copy = FileUtil.getImagePath() + System.currentTimeMillis() + ".jpg";
					if (compressImageFile(photoPath2, copy, 500)) {
						photoPath2 = copy;
					}
					File file = new File(photoPath2);
					Glide.with(ReturnOrderActivity.this).load(file).asBitmap().into(uploadImage2);
					deleteImage2.setVisibility(View.VISIBLE);
					uploadImage3.setVisibility(View.VISIBLE);
				}
			});
			break;
		case R.id.return_order_typetwo_view_iv_del2:
			photoPath2 = null;
			deleteImage2.setVisibility(View.GONE);
			uploadImage2.setImageBitmap(null);
			break;
		case R.id.return_order_typetwo_view_upload3:
			new PhotoPicker(this, new ConfirmCallback()
			{
				
				@Override
				public void onConfirm(Object obj)
				{
					photoPath3 = (String) obj;
					String copy = FileUtil.getImagePath() + System.currentTimeMillis() + ".jpg";
					if (compressImageFile(photoPath3, copy, 500)) {
						photoPath3 = copy;
					}
					File file = new File(photoPath3);
					Glide.with(ReturnOrderActivity.this).load(file).asBitmap().into(uploadImage3);
					deleteImage3.setVisibility(View.VISIBLE);
				}
			});
			break;
		case R.id.return_order_typetwo_view_iv_del3:
			photoPath3 = null;
			deleteImage3.setVisibility(View.GONE);
			uploadImage3.setImageBitmap(null);
			break;
		case R.id.return_order_typetwo_view_btn:
			final String comment = commentField.getText().toString();
			final String total = totalField.getText().toString();
			// The reason is the only required input; the total and comment are sent even if empty.
			if(reason.equals("")){
				ToastUtils.show("请选择退货原因");
				return;
			}
			// The fixed "1" and "" arguments are sent as they stand. The photo fields go in slot
			// order, followed by the order's sid.
			ApiClient.applyReturnOrder(ReturnOrderActivity.this, 
					orderInfo.getOrderId(), 
					"1", 
					"", 
					total, 
					reason, 
					comment,
					photoPath1,
					photoPath2,
					photoPath3,
					orderInfo.getSid(), new ResponseCallback()
			{
				
				@Override
				public <T> T onResponse(T data)
				{
					Response response=(Response) data;
					// On code 1 the caller gets RESULT_OK and the screen closes; the server
					// message is shown as a toast in every case.
					if(response.getCode()==1){
						setResult(RESULT_OK);
						finish();
					}
					ToastUtils.show(response.getMsg());
					return null;
				}
			}, Response.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Lists the reason strings in the dialog, reusing row views through a ViewHolder kept in the
	 * view's tag.
	 */
	private class ReasonAdapter extends BaseAdapter
	{
		
		private List<String> items;
		
		public ReasonAdapter(List<String> items)
		{
			this.items = items;
		}
		
		@Override
		public int getCount()
		{
			return items.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			// Item ids are just positions, since the list is a fixed list of strings.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(ReturnOrderActivity.this, R.layout.return_order_dialog_adapter, null);
				holder.tv = (TextView) convertView.findViewById(R.id.return_order_dialog_adapter_tv);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(items.get(position));
			return convertView;
		}
		
		private class ViewHolder
		{
			
			TextView tv;
		}
		
	}
	
	private void showReasonDialog()
	{
		final List<String> photoList = new ArrayList<String>();
		final Dialog dialog = new Dialog(this);
		// The transparent background lets the inflated layout set the dialog's look.
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_blank);
		View view = View.inflate(this, R.layout.return_order_dialog, null);
		dialog.setContentView(view);
		ListView lv = (ListView) view.findViewById(R.id.return_order_dialog_lv);
		photoList.add("商品质量问题");
		photoList.add("收到商品与描述不符");
		photoList.add("未按约定时间发货");
		photoList.add("虚假发货");
		photoList.add("退运费");
		photoList.add("发票问题");
		photoList.add("收到假货");
		photoList.add("不喜欢or不想要");
		photoList.add("拍错了or多拍");
		photoList.add("其它");
		lv.setAdapter(new ReasonAdapter(photoList));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The picked text becomes reason, which unblocks submit; it is shown in the reason
				// row, and the dialog closes.
				reason = photoList.get(position);
				reasonText.setText(reason);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public Uri resolveImageUri(Intent data){
    	Uri uri = data.getData();
    	
    	String mimeType = data.getType();
    	
    	// Only file-scheme URIs with an image MIME type or none are rewritten; any other URI is
    	// returned unchanged.
    	if(uri.getScheme().equals("file") && (mimeType == null || mimeType.contains("image/"))){
    		String path = uri.getEncodedPath();
    		if(path != null){
    			path = Uri.decode(path);
    			ContentResolver cr =getContentResolver();
    			StringBuffer buff = new StringBuffer();
    			buff.append("(")
    				.append(MediaStore.Images.ImageColumns.DATA)
    				.append("=")
    				.append("?")
    				.append(")");
    			// Looks up the MediaStore id whose DATA column equals the decoded path. If several
    			// rows match, the last one read wins.
    			Cursor cur = cr.query(
    					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
    					new String[] { MediaStore.Images.ImageColumns._ID }, 
    					buff.toString(), new String[] { path }, null);
    			int index = 0;
    			for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
    			{
    				index= cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
    			}
    			cur.close();
    			if(index == 0){
    			}else{
    				Uri uriTemp = Uri.parse("content://media/external/images/media/" + index);
    				if(uriTemp != null){
    					uri = uriTemp;
    				}
    			}
    		}
    	}
    	
    	return uri;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
	    super.onActivityResult(requestCode, resultCode, data); 
	    switch (requestCode) 
	    { 
	    	case 40:
	    		Log.e("=======", "=========1111====");
	    		// This branch does not check resultCode. It needs returned data and an active
	    		// PhotoPicker to deliver to.
	    		if(PhotoPicker.current!=null && data!=null){
	    			Log.e("=======", "=========222====");
	    			Uri uri = resolveImageUri(data);
	    			String[] filePathColumn = {MediaStore.Images.Media.DATA};  
	                // Reads the DATA column of the first row for the resolved URI. That path is
	                // handed to the picker callback, which compresses and previews it, and then
	                // the picker dialog is closed.
	                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);  
	                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	                cursor.moveToFirst();  
	                String imgPath = cursor.getString(columnIndex);  
	                cursor.close();
	                PhotoPicker.current.callback.onConfirm(imgPath);
	    			Log.e("img_path====",imgPath);
	    			PhotoPicker.current.dialog.dismiss();
	    		}
	    		break; 
	        case 41:
	            // Here the file comes from the picker's own cameraPhotoPath, not from the returned
	            // intent, and is delivered only when the result is RESULT_OK.
	            if (resultCode == RESULT_OK) 
	            { 
	            	if(PhotoPicker.current!=null){
	            		PhotoPicker.current.callback.onConfirm(PhotoPicker.current.cameraPhotoPath);
	            		PhotoPicker.current.dialog.dismiss();
	            	}
	            } 
	            break; 
	    } 
	}
	
}
