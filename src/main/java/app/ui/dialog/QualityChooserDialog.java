/*
 * A bottom sheet that shows one VideoInfo, passed as the "download_details" argument, with a
 * thumbnail chosen from the text of its title, a display name, and a QualityAdapter list of its
 * streams. The close icon dismisses the sheet. The download button asks for storage permission if
 * it is missing, checks Wi-Fi when sg2.D reports "download_over_wifi" as on, and then calls
 * startDownload. startDownload takes the adapter's selected stream, reserves a free file name,
 * submits a DownloadRequest reported through DownloadNotification, updates the rating counter and
 * dismisses the sheet.
 */
package app.ui.dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HomeActivity;

import app.adapters.QualityAdapter;
import app.model2.VideoInfo;
import app.ui.DownloadNotification;
import app.ui.NotificationHelper;

import e.f.b.b.h.a.sg2;

import downloader.task.DownloadRequest;

import okhttp3.Request;

import java.io.File;

public class QualityChooserDialog extends BottomSheetDialogFragment implements View.OnClickListener
{
	public ImageView closeButton,thumbnailView;
    public Button downloadButton;
	public TextView nameView;
    public VideoInfo downloadDetails;
    public RecyclerView listView;
    public QualityAdapter qualityAdapter;
    	
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
	{
        super.onActivityCreated(savedInstanceState);
        // If any window call fails, the default window is kept.
        try 
        {
            // A transparent window background lets the layout's own shape show, and a MATCH_PARENT
            // width stretches the sheet across the screen.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        catch (Exception ignored) {}
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
        // The layout is inflated without a parent, and the fragment attaches the returned view
        // itself.
        return layoutInflater.inflate(R.layout.dialog_quality_chooser,null,false);
    }
	
	@Override
    public void onViewCreated(View view, Bundle bundle)
	{
	    // A Serializable VideoInfo is required under this key; if the arguments are missing, this
	    // line throws a NullPointerException before any view is set up.
	    downloadDetails  = (VideoInfo)getArguments().getSerializable("download_details");
		closeButton = getView().findViewById(R.id.img_cancle);
		thumbnailView = getView().findViewById(R.id.video_thumb);
		nameView = getView().findViewById(R.id.tv_video_name);
		listView = getView().findViewById(R.id.recycler_video_list);
		downloadButton = getView().findViewById(R.id.btn_download);
		closeButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		// Branches are tried in order, using case-sensitive contains on the whole title, and the
		// first match wins. So "notes.doc.mp4" gets the document icon, "CLIP.MP4" falls to the
		// last branch, and "xapk" is already caught by "apk".
		if(downloadDetails.title.contains("apk") || downloadDetails.title.contains("xapk"))
		{
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Glide.with(requireContext()).load(R.drawable.file_apk).into(thumbnailView);
			thumbnailView.setBackground(new ColorDrawable(Color.parseColor("#20000000")));
		}
		else if(downloadDetails.title.contains("doc"))
		{
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Glide.with(requireContext()).load(R.drawable.file_doc).into(thumbnailView);
			thumbnailView.setBackground(new ColorDrawable(Color.parseColor("#20000000")));
		}
		else if(downloadDetails.title.contains("mp3"))
		{
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Glide.with(requireContext()).load(R.drawable.file_music).into(thumbnailView);
			thumbnailView.setBackground(new ColorDrawable(Color.parseColor("#20000000")));
		}
		else if(downloadDetails.title.contains("pdf"))
		{
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Glide.with(requireContext()).load(R.drawable.file_pdf).into(thumbnailView);
			thumbnailView.setBackground(new ColorDrawable(Color.parseColor("#20000000")));
		}
		else if(downloadDetails.title.contains("zip"))
		{
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Glide.with(requireContext()).load(R.drawable.file_zip).into(thumbnailView);
			thumbnailView.setBackground(new ColorDrawable(Color.parseColor("#20000000")));
		}
		
		else if(downloadDetails.title.contains("png") || downloadDetails.title.contains("jpg"))
		{
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Image titles load the selected stream's url.
			Glide.with(requireContext()).asDrawable().load(downloadDetails.streams.get(downloadDetails.quality).url).error(R.drawable.file_image).into(thumbnailView);
			thumbnailView.setBackground(new ColorDrawable(Color.parseColor("#20000000")));
		}
		else if(downloadDetails.title.contains("gif"))
		{
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// GIF titles are loaded as animated GIFs from the selected stream, with the image icon
			// shown on error.
			Glide.with(requireContext()).asGif().load(downloadDetails.streams.get(downloadDetails.quality).url).error(R.drawable.file_image).into(thumbnailView);
			thumbnailView.setBackground(new ColorDrawable(Color.parseColor("#20000000")));
		}
		else if(downloadDetails.title.contains("mp4"))
		{
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Uses the thumbnail URL when one exists, otherwise the selected stream's url; the
			// video icon shows while loading and on failure.
			Glide.with(requireContext()).asDrawable().load((downloadDetails.thumbnailUrl==null)?downloadDetails.streams.get(downloadDetails.quality).url:downloadDetails.thumbnailUrl).placeholder(R.drawable.file_video).error(R.drawable.file_video).into(thumbnailView);
			thumbnailView.setBackground(new ColorDrawable(Color.TRANSPARENT));
		}
		else
		{
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// A title that matches none of the checks above shows the video icon.
			Glide.with(requireContext()).load(R.drawable.file_video).into(thumbnailView);
			thumbnailView.setBackground(new ColorDrawable(Color.parseColor("#20000000")));
		}
		File f = new File(downloadDetails.title);
		nameView.setText(sg2.O(f));
		// The adapter starts with downloadDetails.quality selected, and startDownload later reads
		// its selectedPosition back.
		qualityAdapter = new QualityAdapter(requireActivity(),downloadDetails.streams,downloadDetails.quality,downloadDetails.title);
		listView.setAdapter(qualityAdapter);
    }
	
	@Override
	public void onClick(View view)
	{
		if(view.getId() == closeButton.getId())
		{
			dismiss();
		}
		else if(view.getId() == downloadButton.getId())
		{
			// Without the permission, a request is made with code 101 and this click starts no
			// download.
			if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
			}
			else
			{
				if (sg2.D("download_over_wifi"))
				{
					ConnectivityManager cm = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					boolean isConnected = false;
					// From API 23 the active network's capabilities are checked for a Wi-Fi
					// transport; earlier versions need the active network to be Wi-Fi and
					// connected. With no active network, isConnected stays false and the toast is
					// shown.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						Network netStats = cm.getActiveNetwork();
						NetworkCapabilities netInfo = cm.getNetworkCapabilities(netStats);
						if (netInfo != null)
						{
							isConnected = netInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
						}
					}
					else
					{
						NetworkInfo netInfo = cm.getActiveNetworkInfo();
						if (netInfo != null)
						{
							if (netInfo.getType() != ConnectivityManager.TYPE_WIFI || !netInfo.isConnected())
							{
								isConnected = false;
							}
							else
							{
								isConnected = true;
							}
						}
					}

					if (!isConnected)
					{
						Toast.makeText(requireContext(), "Wifi not connected", Toast.LENGTH_SHORT).show();
					}
					else
					{
						startDownload();
					}
				}
				else
				{
					startDownload();
				}
			}

			// The ad is shown after every download-button click, whether the download started, the
			// permission was requested or Wi-Fi was missing.
			if (HomeActivity.interstitialAd != null)
			{
				HomeActivity.interstitialAd.show(getActivity());
			}
			else
			{
				Log.d("TAG", "The interstitial wasn't loaded yet.");
			}
		}
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
        try {
            // The add is committed with commitAllowingStateLoss, so showing the sheet after state
            // is saved does not throw. Any other failure is dropped, and the sheet simply does not
            // appear.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception ignored) {}
    }
	
	public final void startDownload()
	{
		// The adapter's selection must be a valid index into streams, because it picks the url
		// used below.
		downloadDetails.quality = qualityAdapter.selectedPosition;
		NotificationHelper notificationHelper = new NotificationHelper(requireContext());
		// If thumbnailUrl is null, string joining gives a uid that starts with "null(:-)".
		String uid = downloadDetails.thumbnailUrl + "(:-)" + downloadDetails.url;
		// With an empty streams list no request is made, but the rating counter is still updated
		// and the sheet is dismissed.
		if(!downloadDetails.streams.isEmpty())
		{
			String filename = downloadDetails.title;
			File file = new File(filename);
			String ext = sg2.M(file);
			String dir = (file).getParent();
			// If the title's own path is free, it is kept. Otherwise, with name N from sg2.O and
			// ending E from sg2.M, the loop tries "N (1).E", then "N (2).E" and so on in the same
			// folder until a path does not exist.
			int c = 1;
			String nameF = sg2.O(file);
			// Append " (n)" to the name until no file with it exists
			while ((file).exists()) 
			{
				(file) = new File(dir, nameF + " (" + c + ")." + ext);
				c++;
			}
			// Creating the empty file right away reserves the name, so a later download with the
			// same title sees it and takes the next number. A failure here is printed and the
			// request still goes ahead.
			try
			{
				(file).createNewFile();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The title now holds the chosen path, which the request writes to.
			downloadDetails.title = (file).getPath();
			DownloadRequest request = new DownloadRequest(downloadDetails.streams.get(downloadDetails.quality).url, downloadDetails.title);
			request.force = false;
			request.threadCount = 1;
			request.id = uid;
			request.retryCount = 3;
			request.retryDelay = 200;
			request.requestBuilder = new Request.Builder();
			request.listener = new DownloadNotification(notificationHelper);
			request.submit();
		}

		// Show the rating prompt on the second download
		if ((sg2.N("FIRST_TIME_RATE", 0) + 1) == 2)
		{
			((HomeActivity) getActivity()).ratingRelativeLayout.setVisibility(View.VISIBLE);
			// Counter trace: the first call turns 0 into 1; at 1 the prompt shows and 2 is stored;
			// from 2 on neither branch runs. The cast requires the host activity to be
			// HomeActivity.
			sg2.v0("FIRST_TIME_RATE", (sg2.N("FIRST_TIME_RATE", 0) + 1));
		}
		else if (sg2.N("FIRST_TIME_RATE", 0) < 2)
		{
			sg2.v0("FIRST_TIME_RATE", (sg2.N("FIRST_TIME_RATE", 0) + 1));
		}

		
		dismiss();
	}
}
