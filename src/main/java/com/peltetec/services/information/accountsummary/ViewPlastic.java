/*
 * Shows a payment card as images. onActivityCreated reads the account id from the arguments, binds
 * the front and back layouts, sixteen digit images, four expiry-digit images and the texts, then
 * starts a ControllerCardInformation. initCardInformation draws each card-number and expiry digit
 * with a digit drawable, sets the code texts, and renders the barcode string as a CODE_128 bitmap.
 * It then draws the front and back layouts into bitmaps that replace them on screen. The barcode
 * button opens a ViewBarcode for the stored card information, and the back button returns to the
 * previous fragment.
 */
package com.peltetec.services.information.accountsummary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltetec.CLXAPI.response.CardInformation;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCardInformation;
import com.peltetec.utilities.BaseFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ViewPlastic extends BaseFragment{
	/**
	 * Null until initCardInformation runs; onClick checks it before opening the barcode view.
	 */
	private CardInformation cardInformation;
	
	/**
	 * Read from the arguments in onActivityCreated and passed to the controller.
	 */
	private long AccountId;
	
	private ImageView imgViewPlasticFront;
	private ImageView imgViewPlasticBack;
	/**
	 * Digit images in position order; initCardInformation puts character i of the card number into
	 * index i.
	 */
	private List<ImageView> imgViewPlasticNumber;
	private ImageView imgViewPlasticYear0;
	private ImageView imgViewPlasticYear1;
	private ImageView imgViewPlasticMonth0;
	private ImageView imgViewPlasticMonth1;
	
	private TextView txtViewPlasticCode;
	private TextView txtViewBarCodeCode;
	
	private RelativeLayout fieldViewPlasticFront;
	private RelativeLayout fieldViewPlasticBack;
	private ScrollView scrollViewPlasticMainLayout;
	
	/**
	 * Pixel values encodeAsBitmap writes for clear cells (WHITE) and set cells (BLACK) of the
	 * barcode matrix.
	 */
	private static final int WHITE = -1;
	private static final int BLACK = -16777216;
	
	/**
	 * The account id goes into the fragment arguments, so it is still there when the system
	 * creates the fragment again through the no-argument constructor.
	 */
	public ViewPlastic(long AccountId) {
		Bundle arguments = new Bundle();
		arguments.putLong("AccountId", AccountId);
		setArguments(arguments);
	}

	public ViewPlastic() {
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_view_plastic, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AccountId = getArguments().getLong("AccountId");
		scrollViewPlasticMainLayout = createScroll(R.id.scrollViewPlasticMainLayout);
		fieldViewPlasticFront = createRelativeField(R.id.fieldViewPlasticFront);
		fieldViewPlasticBack = createRelativeField(R.id.fieldViewPlasticBack);
		
		addButton(R.id.btnViewPlasticViewBarcode);
		addButton(R.id.btnViewPlasticBack);
		
		imgViewPlasticFront = createImage(R.id.imgViewPlasticFront);
		imgViewPlasticBack = createImage(R.id.imgViewPlasticBack);
		
		txtViewPlasticCode = createText(R.id.txtViewPlasticCode);
		// The code text uses a font loaded from the app assets through fragmentActivity, which is
		// inherited from BaseFragment.
		txtViewPlasticCode.setTypeface(Typeface.createFromAsset(fragmentActivity.getAssets(), "fonts/BOD_CI.TTF"));
		txtViewBarCodeCode = createText(R.id.txtViewBarCodeCode);
		
		// The sixteen slots are filled in order 00 to 15, so list index i matches digit position
		// i.
		imgViewPlasticNumber = new ArrayList<ImageView>(16);
		
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber00));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber01));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber02));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber03));
		
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber04));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber05));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber06));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber07));
		
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber08));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber09));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber10));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber11));
		
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber12));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber13));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber14));
		imgViewPlasticNumber.add(createImage(R.id.imgViewPlasticNumber15));
		
		imgViewPlasticYear0 = createImage(R.id.imgViewPlasticYear0);
		imgViewPlasticYear1 = createImage(R.id.imgViewPlasticYear1);
		imgViewPlasticMonth0 = createImage(R.id.imgViewPlasticMonth0);
		imgViewPlasticMonth1 = createImage(R.id.imgViewPlasticMonth1);
		
		// Started after all views are bound, since initCardInformation writes into them.
		new ControllerCardInformation(this, AccountId).execute();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.btnViewPlasticBack:
				backPressed();
				break;
			case R.id.btnViewPlasticViewBarcode:
				// cardInformation is set only in initCardInformation, so this button does nothing
				// until the data has arrived.
				if (cardInformation == null) break;
				nextFragment(new ViewBarcode(cardInformation.getBarcode()));
				break;
		}
	}
	
	private void backPressed() {
		backFragment();
	}
	
	/**
	 * Precondition: the card number has at most 16 characters, all digits; getYear has at least
	 * four characters and getMonth at least two. For year "2027" and month "05", the expiry images
	 * show 2, 7, 0 and 5: the last two year digits, then both month digits.
	 */
	public void initCardInformation(CardInformation cardInformation){
		this.cardInformation = cardInformation;
		String cardNum = cardInformation.getCardNum();
		for(int i = 0; i < cardNum.length(); i++){
			setImage(imgViewPlasticNumber.get(i), cardNum.substring(i, i+1));
		}
		setImage(imgViewPlasticYear0, cardInformation.getYear().substring(2, 3));
		setImage(imgViewPlasticYear1, cardInformation.getYear().substring(3, 4));
		setImage(imgViewPlasticMonth0, cardInformation.getMonth().substring(0, 1));
		setImage(imgViewPlasticMonth1, cardInformation.getMonth().substring(1, 2));
		txtViewPlasticCode.setText(cardInformation.getSecurityCode());
		txtViewBarCodeCode.setText(cardInformation.getBarcode());
		
		String barcode_data = cardInformation.getBarcode();
		
		ImageView iv = createImage(R.id.imgViewPlasticBarCode);
		Bitmap bitmap=null;
		try {
			// Requested at 1800 by 300. encodeAsBitmap sizes the bitmap from the returned matrix
			// rather than from these arguments. A WriterException leaves the image unchanged.
			bitmap = encodeAsBitmap(barcode_data, BarcodeFormat.CODE_128, 1800, 300);
			iv.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.getMessage();
		}
		
		// Runs after every digit, text and barcode is set, so the snapshots include them. Each
		// layout is then replaced on screen by its image.
		fieldToImg(fieldViewPlasticFront, imgViewPlasticFront);
		fieldToImg(fieldViewPlasticBack, imgViewPlasticBack);
		// Resets the scroll view's horizontal translation to 0 once the images are in place.
		scrollViewPlasticMainLayout.setTranslationX(0);
	}
	
	/**
	 * Returns null for null contents, or when the writer rejects them with
	 * IllegalArgumentException. Otherwise the bitmap is ARGB_8888 with one pixel per matrix cell.
	 */
	Bitmap encodeAsBitmap(String contents, BarcodeFormat format,
			int img_width, int img_height) throws WriterException {
		if (contents == null) {
			return null;
		}
		
		// Hints stay null, leaving the writer's default character set, unless
		// guessAppropriateEncoding finds a character above 0xFF.
		Map<EncodeHintType, Object> hints = null;
		String encoding = guessAppropriateEncoding(contents);
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result = null;
		try {
			result = writer.encode(contents, format, img_width, img_height, hints);
		} catch (IllegalArgumentException iae) {
			return null;
		}
		
		int width = result.getWidth();
		int height = result.getHeight();
		// Pixels are row-major: cell (x, y) goes to index y * width + x. With width 1800, cell (5,
		// 2) lands at 3605.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
	/**
	 * Returns "UTF-8" at the first character above 0xFF, and null when every character is at most
	 * 0xFF. "A12" gives null; a string holding the euro sign (0x20AC) gives "UTF-8".
	 */
	private static String guessAppropriateEncoding(CharSequence contents) {
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}
	
	/**
	 * Draws the layout into a bitmap and shows it in img, then closes the layout and opens the
	 * image.
	 */
	private void fieldToImg(RelativeLayout field, ImageView img){
		img.setImageBitmap(viewToBitmap(field));
		closeField(field);
		openField(img);
	}
	
	/**
	 * The view must already have a size. With zero width or height, Bitmap.createBitmap throws
	 * IllegalArgumentException; it is caught and null is returned.
	 */
	public Bitmap viewToBitmap(View view) {
		Bitmap dest = null;
		try {
			dest = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dest);
			view.draw(canvas);
		} catch (Exception e) {
			e.getMessage();
		}
		return dest;
	}
	
	/**
	 * value must be one character. Integer.parseInt throws NumberFormatException for a non-digit;
	 * each of digits 0 to 9 picks the matching numerotarjeta drawable.
	 */
	private void setImage(ImageView img, String value){
		switch(Integer.parseInt(value)){
			case 0:
				img.setImageResource(R.drawable.numerotarjeta_0);
				break;
			case 1:
				img.setImageResource(R.drawable.numerotarjeta_1);
				break;
			case 2:
				img.setImageResource(R.drawable.numerotarjeta_2);
				break;
			case 3:
				img.setImageResource(R.drawable.numerotarjeta_3);
				break;
			case 4:
				img.setImageResource(R.drawable.numerotarjeta_4);
				break;
			case 5:
				img.setImageResource(R.drawable.numerotarjeta_5);
				break;
			case 6:
				img.setImageResource(R.drawable.numerotarjeta_6);
				break;
			case 7:
				img.setImageResource(R.drawable.numerotarjeta_7);
				break;
			case 8:
				img.setImageResource(R.drawable.numerotarjeta_8);
				break;
			case 9:
				img.setImageResource(R.drawable.numerotarjeta_9);
				break;
		}
	}
}
