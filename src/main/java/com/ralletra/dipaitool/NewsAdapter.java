/*
 * Supplies a list whose rows appear in a fixed order: an optional banner pager, an optional promo
 * row built from rc, a tab row of five shortcuts plus a task image, and then one row per
 * information item. setData merges new items, banners and rc into the shared lists and triggers a
 * redraw. getCount and getView apply the same position offsets, so they must change together. Item
 * rows come from the static creatView family by item type, and taps on them go to the shared
 * OnClickToJump via the R.id.linkurl tag. Taps on the tab row are handled by onClick here, and
 * isRegister picks both the task image and its target.
 */
package com.ralletra.dipaitool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.dipaiapp.AlbumMoreActivity;
import com.torrerel.dipaiapp.CompetitionDateActivity;
import com.torrerel.dipaiapp.DailyQuestsActivity;
import com.torrerel.dipaiapp.GuideActivity;
import com.torrerel.dipaiapp.LiveActivity;
import com.torrerel.dipaiapp.NewsListActivity;
import com.torrerel.dipaiapp.NewsSchListActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.RegisterPlatfActivity;
import com.torrerel.image.ImageManager;
import com.torrerel.object.BannerClass;
import com.torrerel.object.InformationClass;
import com.torrerel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	/**
	 * Item rows in display order; setData appends to it or replaces it.
	 */
	private List<InformationClass>  Adapterlist = new ArrayList<InformationClass>();
	/**
	 * Replaced only when setData gets a non-empty list; while it is empty there is no banner row.
	 */
	private List<BannerClass>  Bannerlist = new ArrayList<BannerClass>();
	/**
	 * The last banner view made by getView, so setData can push new banners into it; reSize drops
	 * it.
	 */
	private BannerPager banner = null;
	private OnLivingCopetition rc = null;
	/**
	 * Reassigned each time getView builds the tab row, so they refer to the most recently built
	 * tab row only.
	 */
	public RelativeLayout news , competition, video, live, jiaoxue ;
	private ImageView imageDailyQuests;
	/**
	 * Screen bounds written by the runnable that setGuideView2 posts.
	 */
	public int  left,top,right,bottom;
	/**
	 * true shows the task image and opens DailyQuestsActivity; false shows the register image and
	 * opens RegisterPlatfActivity.
	 */
	private boolean isRegister = true;
	
	public NewsAdapter(Context context ) {
		mContext = context ;
	}
	@Override
	public int getCount() {
		// One row per item and one for the tab row, plus one for the banner when Bannerlist has
		// entries and one for rc when it is set.
		int cont = Adapterlist.size() + 1;
		if(Bannerlist.size() > 0){
			cont ++ ;
		}
		if(rc != null)
			cont++ ;
		return cont ;
	}
	/**
	 * Drops the banner reference and redraws; getView builds a fresh pager for row 0 anyway.
	 */
	public void reSize(){
		banner = null ;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each optional row shifts the rest down by one. With banners, rc and 3 items, getCount
		// gives 6: row 0 is the banner, row 1 rc, row 2 the tabs, and rows 3 to 5 are items 0 to
		// 2.
		if(Bannerlist.size() > 0){
			if(position == 0){
				// A new pager is made on every call for this row; convertView is not reused
				// anywhere in this method.
				banner = new BannerPager(mContext);
				CVTD.ViewToDesignerPX(banner);
				banner.setBannerlist(Bannerlist);
				banner.setTag("banner");
				return banner;
			}
			--position ;
		}
		View view ;
		if(rc != null){
			if(position == 0){
				view = CVTD.resConvertView(mContext, R.layout.group_news_rc);
				ImageView image = (ImageView)view.findViewById(R.id.imageView1);
				image.setTag(rc.image);
				ImageManager.setImage(image, rc.image);
				// OnClickToJump reads this tag to open the promo link.
				view.setTag(R.id.linkurl, rc.wapurl);
				view.setOnClickListener(OnClickToJump.getInstance());
				return view ;
			}
			--position ;
		}
		if(position == 0){
			view= CVTD.resConvertView(mContext, R.layout.fivetab);
				news = (RelativeLayout) view.findViewById(R.id.news);
				competition =(RelativeLayout)view.findViewById(R.id.competition);
				video = (RelativeLayout) view.findViewById(R.id.video);
				live = (RelativeLayout) view.findViewById(R.id.live);
				jiaoxue = (RelativeLayout) view.findViewById(R.id.jiaoxue);
				imageDailyQuests = (ImageView)view.findViewById(R.id.image_task);
				// Reading the flag here means setRedBag or setData change the image through
				// notifyDataSetChanged.
				if(isRegister){
					imageDailyQuests.setImageResource(R.drawable.zuorenwu);
				}else{
					imageDailyQuests.setImageResource(R.drawable.zhuceyouxi);
				}
				news.setOnClickListener(this);
				competition.setOnClickListener(this);
				video.setOnClickListener(this);
				live.setOnClickListener(this);
				jiaoxue.setOnClickListener(this);
				imageDailyQuests.setOnClickListener(this);
		}else{			
			--position ;
			// By now the banner, rc and tab offsets are all removed, so position indexes
			// Adapterlist directly.
			InformationClass info = Adapterlist.get(position);
			view = creatView(mContext, info);
			view.setTag(R.id.linkurl,info.url);
			view.setOnClickListener(OnClickToJump.getInstance());
		}
		return view ;
	}

	@Override
	public void onClick(View v) {
		// Each case starts an activity from the clicked view's context; ids not listed do nothing.
		switch(v.getId()){
		case R.id.news:
			Intent intent = new Intent(v.getContext(), NewsListActivity.class);
			v.getContext().startActivity(intent);
			break;
		case R.id.competition:
			Intent intent1 = new Intent(v.getContext(), CompetitionDateActivity.class);
			v.getContext().startActivity(intent1);
			break;
		case R.id.video:
			Intent intent2 = new Intent(v.getContext(), AlbumMoreActivity.class);
			v.getContext().startActivity(intent2);
			break;
		case R.id.live:
			Intent intent3 = new Intent(v.getContext(), LiveActivity.class);
			v.getContext().startActivity(intent3);
			break;
		case R.id.jiaoxue:
			Intent intent4 = new Intent(v.getContext(), NewsSchListActivity.class);
			intent4.putExtra("url",DPConfig.NewsTeach);
			intent4.putExtra("title", "教学");
			v.getContext().startActivity(intent4);
			break;
		case R.id.image_task :
			Intent intent5 ;
			// The flag is read at click time, so it follows the latest setData or setRedBag.
			if(isRegister){
				intent5 = new Intent(v.getContext(), DailyQuestsActivity.class);
			}else{
				intent5 = new Intent(v.getContext(), RegisterPlatfActivity.class);
			}
			v.getContext().startActivity(intent5);
			break;
		}
	}
	
	/**
	 * Image and link for the rc row; both fields start as "" so a null JSON object gives empty
	 * strings.
	 */
	public static class OnLivingCopetition{
		public String  image = "";
		public String  wapurl= "";
		/**
		 * Reads "cover" into image and "lurl" into wapurl; optString yields "" for a missing key.
		 */
		public static OnLivingCopetition convertJsonObject(JSONObject jsonObj){
			OnLivingCopetition oc = new OnLivingCopetition();
			if(jsonObj != null){
				oc.image = jsonObj.optString("cover"); 
				oc.wapurl= jsonObj.optString("lurl");
			}
			return oc ;
		}
	}

	
	/**
	 * Picks the layout by info.type: "2" article, "4" images, "11" video, "17" post. Any other
	 * type gets a bare article layout with no fields filled, tagged "2". A String switch throws
	 * NullPointerException on a null type, so info.type must be set.
	 */
	public static View creatView(Context mContext , InformationClass info ){
		View view ;
		switch(info.type){
			case "2":
				view = CreatArticleView(mContext, info) ;
				break;
			case "4":
				view = CreatImageView(mContext, info) ;
				break;
			case "11":
				view = CreatVideoView(mContext, info) ;
				break;
			case "17":
				view = CreatPostView(mContext, info) ;
				break;
			default:
				view= CVTD.resConvertView(mContext, R.layout.item_news_article);
				view.setTag("2");
				break;
		}
		return view ;
	}
	
	public static View CreatArticleView(Context context,InformationClass info){
		View view= CVTD.resConvertView(context, R.layout.item_news_article); 
			ImageView cover = (ImageView)view.findViewById(R.id.cover);
			// Cleared first so a row without pictures shows no image.
			cover.setImageBitmap(null);
			if(info.picname.size() > 0){
				cover.setTag(info.picname.get(0));
				ImageManager.setImage(cover, info.picname.get(0));
			}
			TextView shorttitle =(TextView)view.findViewById(R.id.shorttitle);
			TextView description=(TextView)view.findViewById(R.id.description);
			TextView lable = (TextView)view.findViewById(R.id.lable);
			TextView generalize = (TextView)view.findViewById(R.id.generalize);
			TextView comment =(TextView)view.findViewById(R.id.comment);
			shorttitle.setText(info.shorttitle);
			description.setText(info.description);
			comment.setText(info.comment +"评论");
			// The promo label shows when push is "1". The "latest" label shows only when pubdate
			// is "1" and push is not "1", so a row never shows both.
			if(info.push.equals("1")){
				generalize.setVisibility(View.VISIBLE);
				generalize.setText("推广");
			}else {
				generalize.setVisibility(View.GONE);
			}
			if(info.pubdate.equals("1")){
				if(info.push.equals("1")){
					lable.setVisibility(View.GONE);
				}else {
					lable.setVisibility(View.VISIBLE);
					lable.setText("最新");
				}
				
			}else{
				lable.setVisibility(View.GONE);
			}
		return view ;
	}
	
	/**
	 * Same label rules as the article row, in the video layout.
	 */
	public static View CreatVideoView(Context context,InformationClass info){
		View view= CVTD.resConvertView(context, R.layout.item_news_video); 
			ImageView cover = (ImageView)view.findViewById(R.id.cover);
			cover.setImageBitmap(null);
			if(info.picname.size() > 0){
				cover.setTag(info.picname.get(0));
				ImageManager.setImage(cover, info.picname.get(0));
			}
			TextView shorttitle =(TextView)view.findViewById(R.id.shorttitle);
			TextView description=(TextView)view.findViewById(R.id.description);
			TextView lable = (TextView)view.findViewById(R.id.lable);
			TextView comment = (TextView)view.findViewById(R.id.comment);
			TextView generalize = (TextView)view.findViewById(R.id.generalize);
			shorttitle.setText(info.shorttitle);
				
			if(info.push.equals("1")){
				generalize.setVisibility(View.VISIBLE);
				generalize.setText("推广");
			}else {
				generalize.setVisibility(View.GONE);
			}
			if(info.pubdate.equals("1")){
				if(info.push.equals("1")){
					lable.setVisibility(View.GONE);
				}else {
					lable.setVisibility(View.VISIBLE);
					lable.setText("最新");
				}
			}else {
				lable.setVisibility(View.GONE);
			}
			description.setText(info.description);
			comment.setText(info.comment +"评论");
		return view ;
	}
	
	public static View CreatImageView(Context context,InformationClass info){
		View view= CVTD.resConvertView(context, R.layout.item_news_images); 
			ImageView[] cover = new ImageView[3];
			cover[0] =(ImageView) view.findViewById(R.id.imageView1);
			cover[1] =(ImageView) view.findViewById(R.id.imageView2);
			cover[2] =(ImageView) view.findViewById(R.id.imageView3);
			// Fills at most three slots; extra pictures are ignored, and unused slots keep the
			// layout's default.
			for(int i =0; i< info.picname.size(); i++){
				if(i>=3) break;
				cover[i].setTag(info.picname.get(i));
				ImageManager.setImage(cover[i], info.picname.get(i));
			}

				TextView shorttitle = (TextView)view.findViewById(R.id.textView1);
				TextView comment = (TextView)view.findViewById(R.id.comment);
						TextView lable = (TextView)view.findViewById(R.id.lable);
						TextView generalize = (TextView)view.findViewById(R.id.generalize);
						if(info.push.equals("1")){
							generalize.setVisibility(View.VISIBLE);
							generalize.setText("推广");
						}else {
							generalize.setVisibility(View.GONE);
						}
						if(info.pubdate.equals("1")){
							if(info.push.equals("1")){
								lable.setVisibility(View.GONE);
							}else {
								lable.setVisibility(View.VISIBLE);
								lable.setText("最新");
							}
						}else {
							lable.setVisibility(View.GONE);
						}
				shorttitle.setText(info.shorttitle);
				comment.setText(info.comment +"评论");
				
			return view ;
	}
	
	/**
	 * Post row: the avatar comes from info.face, shorttitle goes in the username field, and the
	 * time is hidden with INVISIBLE, which keeps its space.
	 */
	public static View CreatPostView(Context context,InformationClass info){
		View view= CVTD.resConvertView(context, R.layout.item_forum_post );
			List<ImageView> images = new ArrayList<ImageView>();
			CircleImageView imageView = (CircleImageView) view.findViewById(R.id.circleImageView1);
			LinearLayout imagelayout =(LinearLayout)view.findViewById(R.id.imagelayout);
			images.add((ImageView) view.findViewById(R.id.imageView1));
			images.add((ImageView) view.findViewById(R.id.imageView2));
			images.add((ImageView) view.findViewById(R.id.imageView3));
			// The picture strip stays hidden unless there is at least one picture.
			imagelayout.setVisibility(View.GONE);
							((TextView)view.findViewById(R.id.username)).setText(info.shorttitle);
							view.findViewById(R.id.time).setVisibility(View.INVISIBLE);
							((TextView)view.findViewById(R.id.comment)).setText(info.comment +"评论");
							((TextView)view.findViewById(R.id.title)).setText(info.title);
							((TextView)view.findViewById(R.id.introduction)).setText(info.description);
							imageView.setImageResource(R.drawable.morentouxiang);
							imageView.setTag(info.face);
							ImageManager.getInstance().BitmapPro(imageView, info.face);
							// With two or more pictures, all three slots are cleared and hidden
							// first, then the first three are shown again below.
							if(info.picname.size()>1){
								for(int i = 0; i<3; i++){
									images.get(i).setVisibility(View.INVISIBLE);
									images.get(i).setImageBitmap(null);
								}
							}
							if(info.picname.size()>0){
								imagelayout.setVisibility(View.VISIBLE);
								for(int j = 0; j<info.picname.size(); j++){
									if(j>=3) break;
									ImageView iv = images.get(j);
									iv.setVisibility(View.VISIBLE);
									 iv.setTag(info.picname.get(j));
									 ImageManager.getInstance().BitmapPro(iv, info.picname.get(j));
								}
								// With one picture, the third slot leaves the layout, and the
								// second keeps its default state.
								if(info.picname.size() == 1){
									images.get(2).setVisibility(View.GONE);
								}
							}
							
							view.setTag(R.id.linkurl,info.url);
							view.setOnClickListener(OnClickToJump.getInstance());
		
			return view ;
	}
	
	/**
	 * Updates the register flag, reorders and then appends or replaces items, swaps rc only on
	 * clear, and replaces banners only when given some. It returns the last item's id, or "0" when
	 * there are none.
	 */
	public synchronized String setData(List<InformationClass> list,List<BannerClass> bList ,OnLivingCopetition mrc ,boolean clear ,String strRegister){
		// A null flag or any value other than "0" or "1" leaves isRegister as it was.
		if(strRegister != null){
			if(strRegister.equals("0")){
				isRegister = true;
			}else if(strRegister.equals("1")){
				isRegister = false;
			}
		}
		// Reorders the caller's own list in place before copying it, so the caller sees the move
		// too.
		if(list != null) changeList(list);
		if(list != null){
			if(clear)  Adapterlist.clear();
			for(InformationClass item :list){
				Adapterlist.add(item);
			}
		}
		// On clear, a null mrc removes the rc row.
		if(clear) rc = mrc;
		// A null or empty bList keeps the old banners, so setData cannot remove the banner row.
		if(bList !=null && bList.size() >0){
			Bannerlist.clear();
			for(BannerClass item :bList){
				Bannerlist.add(item);
			}
			if(banner != null){
				banner.setBannerlist(Bannerlist);
			}
		}
		
		notifyDataSetChanged();
		return (Adapterlist.size() >0 ) ? Adapterlist.get(Adapterlist.size() -1).id : "0";
	}
	
	/**
	 * Refills an existing row for either type: cover, shorttitle, description and comment. The
	 * label views are left unchanged.
	 */
	public static View resetView(View convertView , InformationClass info){
		if(info.type.equals("2")){
			ImageView cover = (ImageView)convertView.findViewById(R.id.cover);
			cover.setImageBitmap(null);
			if(info.picname.size() > 0){
				cover.setTag(info.picname.get(0));
				ImageManager.setImage(cover, info.picname.get(0));
			}
			TextView shorttitle =(TextView)convertView.findViewById(R.id.shorttitle);
			TextView description=(TextView)convertView.findViewById(R.id.description);
			TextView comment =(TextView)convertView.findViewById(R.id.comment);
			shorttitle.setText(info.shorttitle);
			description.setText(info.description);
			comment.setText(info.comment +"评论");
		}else {
			ImageView cover = (ImageView)convertView.findViewById(R.id.cover);
			cover.setImageBitmap(null);
			if(info.picname.size() > 0){
				cover.setTag(info.picname.get(0));
				ImageManager.setImage(cover, info.picname.get(0));
			}
			TextView shorttitle =(TextView)convertView.findViewById(R.id.shorttitle);
			TextView description=(TextView)convertView.findViewById(R.id.description);
			TextView comment = (TextView)convertView.findViewById(R.id.comment);
			shorttitle.setText(info.shorttitle);
			description.setText(info.description);
			comment.setText(info.comment +"评论");
		}
		return convertView;
	}
	
	/**
	 * Sets the task image and target directly and redraws.
	 */
	public void setRedBag(boolean isRegister){
		this.isRegister = isRegister;
		notifyDataSetChanged();
	}
	
	// 把第一个推广条目移到第4个位置
	private List<InformationClass> changeList(List<InformationClass> list){
		// Only the first promoted item moves. Examples: [P,a,b,c] becomes [a,b,c,P], and
		// [a,b,c,d,P] becomes [a,b,c,P,d]. The list must be mutable.
		for(int i = 0 ;i<list.size();i++){
			if(list.get(i).push.equals("1")){
				// When i < 3, the original sits before the insert point, and removing it shifts
				// the copy back one to index 3. For [a,P,b,c,d], P is inserted at 4 and index 1
				// removed, giving [a,b,c,P,d]. A short list like [P,a] moves P to the end.
				list.add(i < 3 ? Math.min(4, list.size()) : 3, list.get(i));
				// When i >= 3, the insert at 3 pushes the original to i+1.
				list.remove(i >= 3 ? i + 1 : i);
				break;
			}
		}
		return list;
	}
	
	/**
	 * 设置引导页所要指定的view
	 */
	private void setGuideView2(final View view) {
		// Posted so the bounds are read after the view has been laid out.
		view.post(new Runnable() {
			@Override
			public void run() {
				Rect mChangeImageBackgroundRect = new Rect();
			   view.getDrawingRect(mChangeImageBackgroundRect);
			   int[] location = new int[2];
			   //获取getLocationOnScreen, view在屏幕中的位置
			   view.getLocationOnScreen(location);
			   left = location[0];
				 top = location[1];
				 // The drawing rect is local to the view, so the screen offset is added.
				 right = mChangeImageBackgroundRect.right + location[0];
				 bottom = mChangeImageBackgroundRect.bottom + location[1];
				 // Opens the guide only when the cached "isFirst" is not "no" and GuideActivity is
				 // not already created; only left and top are passed.
				 if(!DPCache.getPrivateData("isFirst").equals("no") && !GuideActivity.isCreate){
					     Intent intent = new Intent(mContext,GuideActivity.class);
				         intent.putExtra("left", left);
				         intent.putExtra("top", top);
						 intent.putExtra("from", "1");
						 mContext.startActivity(intent);
				 }			   
			}
		});
	}

}
