package com.lorlano.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.DBAdapter;
import com.lorlano.NewsActivity;
import com.lorlano.R;
import com.lorlano.objects.News;

import java.util.List;

/**
 * Lists the news items of the type in the "newsType" argument ("all", "news" or "promo"), newest
 * first; a tap on a row opens NewsActivity.
 */
public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private List<News> mNews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_news, container, false);

		//read the news every time the view is made, so the rows of a new update show
		DBAdapter db = new DBAdapter(getActivity());
		db.open();
		mNews = db.getNewsItems(getArguments().getString("newsType"));
		db.close();

		ListView list = (ListView) view.findViewById(R.id.news_list);
		list.setAdapter(new NewsAdapter(getActivity(), mNews));
		list.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(getActivity(), NewsActivity.class);
		intent.putExtra("newsID", mNews.get(position).getID());
		startActivity(intent);
	}

	/**
	 * One row per news item: title, description and the photo when there is one.
	 */
	private static class NewsAdapter extends ArrayAdapter<News>
	{
		private NewsAdapter(Context context, List<News> news)
		{
			super(context, 0, news);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_news, parent, false);
			}

			News news = getItem(position);

			((TextView) convertView.findViewById(R.id.news_title)).setText(news.getTitle());
			((TextView) convertView.findViewById(R.id.news_description)).setText(news.getDescription());

			ImageView photo = (ImageView) convertView.findViewById(R.id.news_photo);
			byte[] img = news.getPhoto();

			if (img == null)
			{
				photo.setVisibility(View.GONE);
			}
			else
			{
				photo.setVisibility(View.VISIBLE);
				photo.setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.length));
			}

			return convertView;
		}
	}
}
