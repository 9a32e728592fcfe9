package com.brabetor.ltq;

import com.sltv.sliptv.R;

/**
 * The view ids that the screens look up, each the R.id of the same name.
 */
public final class ViewIds {
   public static final int btnAspect = R.id.btnAspect;
   public static final int btnBack = R.id.btnBack;
   public static final int btnDownload = R.id.btnDownload;
   public static final int btnFForward = R.id.btnFForward;
   public static final int btnFRewind = R.id.btnFRewind;
   public static final int btnFavorite = R.id.btnFavorite;
   public static final int btnLogin = R.id.btnLogin;
   public static final int btnNext = R.id.btnNext;
   public static final int btnNextCategory = R.id.btnNextCategory;
   public static final int btnPlay = R.id.btnPlay;
   public static final int btnPlaylist = R.id.btnPlaylist;
   public static final int btnPrevCategory = R.id.btnPrevCategory;
   public static final int btnPrevious = R.id.btnPrevious;
   public static final int btnRegister = R.id.btnRegister;
   public static final int btnSeasons = R.id.btnSeasons;
   public static final int btnSubtitleList = R.id.btnSubtitleList;
   public static final int btnSubtitles = R.id.btnSubtitles;
   public static final int chkRemember = R.id.chkRemember;
   public static final int etPassword = R.id.etPassword;
   public static final int etUsername = R.id.etUsername;
   public static final int imgIcon = R.id.imgIcon;
   public static final int imgLogo = R.id.imgLogo;
   public static final int imgPoster = R.id.imgPoster;
   public static final int layoutControls = R.id.layoutControls;
   public static final int loader = R.id.loader;
   public static final int mediaRouteButton = R.id.mediaRouteButton;
   public static final int notification_item = R.id.notification_item;
   public static final int pgbProgress = R.id.pgbProgress;
   public static final int ratingBar = R.id.ratingBar;
   public static final int recyclerView = R.id.recyclerView;
   public static final int rvChannels = R.id.rvChannels;
   public static final int rvFavorites = R.id.rvFavorites;
   public static final int rvMovies = R.id.rvMovies;
   public static final int rvRelated = R.id.rvRelated;
   public static final int rvSeries = R.id.rvSeries;
   public static final int seekbar = R.id.seekbar;
   public static final int subtitle = R.id.subtitle;
   public static final int title = R.id.title;
   public static final int topbar = R.id.topbar;
   public static final int trailerView = R.id.trailerView;
   public static final int txtCPTime = R.id.txtCPTime;
   public static final int txtCategory = R.id.txtCategory;
   public static final int txtCurrentProgram = R.id.txtCurrentProgram;
   public static final int txtCurrentTime = R.id.txtCurrentTime;
   public static final int txtDate = R.id.txtDate;
   public static final int txtDescription = R.id.txtDescription;
   public static final int txtFilter = R.id.txtFilter;
   public static final int txtInfo = R.id.txtInfo;
   public static final int txtNPTime = R.id.txtNPTime;
   public static final int txtNextProgram = R.id.txtNextProgram;
   public static final int txtSort = R.id.txtSort;
   public static final int txtSubtitles = R.id.txtSubtitles;
   public static final int txtTime = R.id.txtTime;
   public static final int txtTitle = R.id.txtTitle;
   public static final int txtTotalTime = R.id.txtTotalTime;
   public static final int txtVersion = R.id.txtVersion;
   public static final int viewPager = R.id.viewPager;

   private ViewIds() {
   }
}
