/*
 * Shows one album's details and its track list, and plays a track's preview when its row is
 * tapped. The album comes from the static MainActivity.getReturnObject(), so it must be set before
 * this activity starts. onCreate fills the header fields at once. A worker thread then loads the
 * album's tracks through Searcher.loadFromUrl and posts the count, the list adapter and the tap
 * handler back to the UI thread. Each tap starts another worker that runs playAudio, which
 * downloads the preview into a cache file, plays it with a MediaPlayer and cleans up when playback
 * completes.
 */
package info.obvovio.antunesported;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import iTunesAPI.SearchResultObject;
import iTunesAPI.Searcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

import utilities.DetailListadapter;

public class DetailActivity extends Activity {

	private ImageView back,cover;
	private TextView album,artist,genre,amount,albprice;
	private ListView listTitles;
	private ProgressBar prgLoading;
	/**
	 * Number of tracks loaded for the album; the loader thread writes it, and the UI thread reads
	 * it only after runOnUiThread posts.
	 */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		// Reset so the loader thread below counts up from zero.
		count = 0;

		// Lifts StrictMode's thread checks for this thread, so disk or network calls made on it
		// are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		back = (ImageView) findViewById(R.id.imgback);
		cover = (ImageView) findViewById(R.id.imageCover);
		album = (TextView) findViewById(R.id.textAlbumName);
		artist = (TextView) findViewById(R.id.textArtistName);
		genre = (TextView) findViewById(R.id.textGenre);
		amount = (TextView) findViewById(R.id.textAmount);
		albprice = (TextView) findViewById(R.id.textPriceOfTitle);
		listTitles = (ListView) findViewById(R.id.listViewSongsInAlb);
		prgLoading = (ProgressBar) findViewById(R.id.prgLoadingCharts);

		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The getters below need this object, so MainActivity.setReturnObject must have run before
		// this activity is started.
		final SearchResultObject res = MainActivity.getReturnObject();
		Ion.with(cover).load(res.getAlbumImageURL());
		album.setText(res.getAlbumName());
		artist.setText(res.getArtistName());
		genre.setText(res.getAlbumGenre());
		// Placeholder until the loader thread replaces it with the track count.
		amount.setText("n/a");
		albprice.setText(res.getAlbumPrice()+" "+res.getCurrency());
		albprice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this, MainActivity.class);
				// MainActivity parses this extra with DrawablePosition.valueOf; a name that is not
				// a constant makes it show Highlights instead.
				intent.putExtra("start", "TVSHOWS");

				startActivity(intent);
			}
		});
		

		new Thread(new Runnable() {

			@Override
			public void run() {
				Searcher searchAlb = new Searcher("", MainActivity.LANG, "", "");
				final ArrayList<SearchResultObject> resultSearching = searchAlb.loadFromUrl(res.getAlbumURL(), false);
				// Counts the results one by one; an album with 12 tracks gives count 12 and the
				// text "12 Songs" below.
				for (@SuppressWarnings("unused")
				SearchResultObject object : resultSearching) {
					count++;
				}

				// Views may only be touched on the UI thread, so the count, adapter and click
				// handler are set there.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						amount.setText(String.valueOf(count)+" Songs");
						
						DetailListadapter detaillistadapter = new DetailListadapter(DetailActivity.this, resultSearching);
						listTitles.setAdapter(detaillistadapter);

						prgLoading.setVisibility(View.GONE);
						
						listTitles.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
								// playAudio downloads over the network, so it runs off the UI
								// thread; each tap gets its own thread, temp file and player.
								new Thread(new Runnable() {

									@Override
									public void run() {
										try {
											System.out.println(">>"+resultSearching.get(position).getTrackPreviewURL());
											playAudio(resultSearching.get(position).getTrackPreviewURL(),position);
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (SecurityException e) {
											e.printStackTrace();
										} catch (IllegalStateException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						});
					}
				});
			}
		}).start();

	}
	
	private void playAudio(String mediaUrl, final int position)
	{
		try
		{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// getChildAt indexes only the rows on screen, so the list position is shifted
					// by the first visible one: position 12 with row 10 at the top gives child 2.
					// A row scrolled off screen returns null, which is only logged.
					View v = listTitles.getChildAt(position - listTitles.getFirstVisiblePosition());

					if(v == null) {
					    Log.e("ListViewUpdate", "Failed to update view, returned null");
					}
					else
					{
						ProgressBar prgItemLoading = (ProgressBar) v.findViewById(R.id.prgLoadingSong);
						prgItemLoading.setVisibility(View.VISIBLE);
					}
				}
			});

			// Each download gets a file of its own, so overlapping taps don't write into one file.
			final File mediaFile=File.createTempFile("preview", ".m4a", getCacheDir());//create a temp file to store the stream

			Log.i("FileOutputStream","Download");

			//Stream the audio file into the temp file
			int x;

			BufferedInputStream in = new BufferedInputStream(new URL(mediaUrl).openStream());
			FileOutputStream fileOut = new FileOutputStream(mediaFile);
			BufferedOutputStream bufferedOut = new BufferedOutputStream(fileOut,1024);
			byte data[] = new byte[1024];

			// read returns -1 at the end of the stream; each pass writes exactly the x bytes just
			// read, at most 1024.
			while((x=in.read(data,0,1024))>=0)//read the audio file into the buffer
			{
				bufferedOut.write(data,0,x);//write the audio file into the temp file
			}


			// flush the output buffer
			fileOut.flush();
			bufferedOut.flush();

			// close the output file
			fileOut.close();
			bufferedOut.close();
			// close the stream 
			in.close();
			Log.i("FileOutputStream","Saved");

			MediaPlayer mp=new MediaPlayer();
			// listen for completion of mediaPlayer 
			OnCompletionListener myCompletionListener= new OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player releases itself and its file when playback finishes, and no other
					// reference to it is kept.
					mp.release();
					mediaFile.delete();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The tapped row's spinner, found as at the start of playAudio.
							View v = listTitles.getChildAt(position - listTitles.getFirstVisiblePosition());
							if (v != null)
								v.findViewById(R.id.prgLoadingSong).setVisibility(View.INVISIBLE);
						}
					});
					Log.i("MediaPlayer.OnCompletionListener","MediaPlayer Released");
				}
			};
			mp.setOnCompletionListener(myCompletionListener);

			FileInputStream fis =new FileInputStream(mediaFile);
			mp.setDataSource(fis.getFD());
			// prepare blocks until the player is ready; this runs on the tap's worker thread, not
			// the UI thread.
			mp.prepare();
			fis.close();
			Log.i("MediaPlayer","Start Player");
			mp.start();
		}catch(Exception e){e.printStackTrace();}

	}
}
