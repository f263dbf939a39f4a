/*
 * Checks, when an instance is built, whether the app's stored behaviour data exists and loads, and
 * prints one of two verdicts to standard output. The constructor first requires four files whose
 * paths come from Constants. Only if all four exist does it call isDataIsCorrect, which
 * initializes Constants with the activity and then obtains each behaviour singleton in turn,
 * treating any exception as bad data. It also builds a TocInfoBehavior for a guideline taken from
 * the subject-area product list. Nothing is returned to the caller; the result is only printed.
 */
package com.brimemex.poast;

import android.app.Activity;

import com.brimemex.appbehavior.AppUpdateStatusBehaviour;
import com.brimemex.appbehavior.BBtoolsBehaviour;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.BookmarkBehavior;
import com.brimemex.appbehavior.CalendarTocBehaviour;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.appbehavior.ContentViewBehavior;
import com.brimemex.appbehavior.CrossAppBehaviour;
import com.brimemex.appbehavior.DeleteLangDataDialogBehavior;
import com.brimemex.appbehavior.DeleteNoteBehavior;
import com.brimemex.appbehavior.DisclaimerBehavior;
import com.brimemex.appbehavior.DocCheckBehavior;
import com.brimemex.appbehavior.DownloadNewPackageDialogBehavior;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.GCMBehavior;
import com.brimemex.appbehavior.GlossarBehavior;
import com.brimemex.appbehavior.HistoryDialogBehavior;
import com.brimemex.appbehavior.HowToUseBehaviour;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.appbehavior.InfoViewBehavior;
import com.brimemex.appbehavior.LicenseBehavior;
import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.MemberBehavior;
import com.brimemex.appbehavior.NewsContentBehaviour;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.appbehavior.ProductBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SearchBehavior;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.appbehavior.SponsorBehavior;
import com.brimemex.appbehavior.SupportBehaviour;
import com.brimemex.appbehavior.TabBarBehavior;
import com.brimemex.appbehavior.TocInfoBehavior;
import com.brimemex.appbehavior.TocViewBehaviour;
import com.brimemex.appbehavior.ToolsHandler;
import com.brimemex.appbehavior.UserGuideBehaviour;
import com.brimemex.home_association.GuidelineItem;
import com.brimemex.subject_area_home_screen.SubjectAreaTOCViewBehaviour;

import java.io.File;

public class CrossVarifyAppData {
	/**
	 * Activity passed to Constants.initInitialData and to the getInstance calls that take a
	 * context.
	 */
	Activity ctx;
	/**
	 * The four File fields are assigned only inside isInitialFilesExist and are not read anywhere
	 * else in this class.
	 */
	File baseBehaviourFile;
	File behaviourFile;
	File licienceFile;
	File gcmNotificationFile;


	public CrossVarifyAppData(Activity ctx)
	{
		this.ctx=ctx;
		
		// If any file is missing, the singleton loading is skipped and the error message is
		// printed straight away.
		if(isInitialFilesExist())
		{
			if(isDataIsCorrect())
			{
				dataCorrectMsg();
			}
			else{
				dataErrorMsg();
			}
		}
		else{
			dataErrorMsg();
		}
	}

	void dataCorrectMsg()
	{
		System.out.println("your current data have not any error ");
	}

	void dataErrorMsg()
	{
		System.out.println("please download new data because your current data have some error ");
	}

	
	
	boolean isInitialFilesExist() 
	{
		baseBehaviourFile= new File(Constants.getBaseBehaviouralFilePath());
		behaviourFile= new File(Constants.getBehavioralFilePath());
		licienceFile= new File(Constants.getLicenseBehaviouralFilePath());
		gcmNotificationFile=new File(Constants.getGCMBehaviouralFilePath());
		// The && chain short-circuits: if behaviourFile is missing, the exists() checks on the
		// last two files are not made, though all four File objects are already assigned.
		return(baseBehaviourFile.exists() && behaviourFile.exists() && licienceFile.exists() && gcmNotificationFile.exists());
		}

	boolean isDataIsCorrect()
	{
		try {
			
			// This runs before every getInstance call below, so if it throws, none of them runs
			// and the outer catch returns false.
			Constants.initInitialData(ctx);

			// Each getInstance result is discarded. The calls are made only so that a failure
			// while creating or fetching a behaviour surfaces as an exception, which the outer
			// catch turns into false. Three of the calls below take the activity.
			AppUpdateStatusBehaviour.getInstance();

			BaseBehavior.getInstance();

			BBtoolsBehaviour.getInstance();

			BookmarkBehavior.getInstance();

			CalendarTocBehaviour.getInstance();

			CommonStringBehavior.getInstance();

			ContentUpdateBehavior.getInstance();

			ContentViewBehavior.getInstance(ctx);

			CrossAppBehaviour.getInstance();

			DeleteLangDataDialogBehavior.getInstance();

			DeleteNoteBehavior.getInstance();

			DisclaimerBehavior.getInstance();

			DocCheckBehavior.getInstance();

			DownloadNewPackageDialogBehavior.getInstance();

			ExternalLinkBehavior.getInstance();

			GCMBehavior.getInstance();

			GlossarBehavior.getInstance();

			HistoryDialogBehavior.getInstance();

			HowToUseBehaviour.getInstance();

			ImprintBehavior.getInstance();

			InfoViewBehavior.getInstance();

			LicenseBehavior.getInstance();

			LoginBehaviour.getInstance();

			MemberBehavior.getInstance();

			NewsContentBehaviour.getInstance();

			NewsTocBehaviour.getInstance();

			NotesBehavior.getInstance();

			ProductBehavior.getInstance();

			ToolsHandler.getInstance();

			SearchBehavior.getInstance();

			SettingBehaviour.getInstance(ctx);

			SponsorBehavior.getInstance();

			SupportBehaviour.getInstance();

			TabBarBehavior.getInstance(ctx);

			TocViewBehaviour.getInstance();

			UserGuideBehaviour.getInstance();

			// Loading the TOC info of a guideline checks that its content data can be read
			if(1<=SubjectAreaTOCViewBehaviour.getInstance().getProductsItemList().size())
			{
					// This exception type is caught on its own so its stack trace is printed
					// before returning false. Any other exception from this block goes to the
					// outer catch instead.
					try {
						new TocInfoBehavior(ctx,((GuidelineItem) SubjectAreaTOCViewBehaviour.getInstance().getProductsItemList().get(1)).getGuidelineID());
					} catch (ResourceNotFoundOrCorruptException e) {
						e.printStackTrace();
						return false;
					}
			}
			// Reached when every call succeeded, or when the product list was empty and the TOC
			// step was skipped.
			return true;
   
		} catch (Exception e) {
		// Any exception, including a runtime one, is reported as incorrect data without being
		// logged.
		return false;
		}

		
	}
}
