package unnamed;

import com.android.appsupport.ytbdata.exceptions.ParsingException;

class PlaylistSegmentItemExtractor extends StreamItemExtractor {
    PlaylistSegmentItemExtractor(com.android.appsupport.ytbdata.nanojson.c segmentInfoObject)  {
        super(segmentInfoObject);
    }
    @Override
    String getTitle() throws ParsingException {
        String title = null;
        try {
            title = JsonTextUtils.getText(json.c("playlistSegmentRenderer").c("title"));
        }catch(Throwable e){}
        if(!TextUtils2.isEmpty((CharSequence) title)) {
            return title;
        }
        else throw new ParsingException("Could not get video title");
    }
    @Override
    String getVideoId() throws ParsingException {
        String videoId = null;
        try {
            videoId = json.c("playlistSegmentRenderer").c("trailer").c("playlistVideoPlayerRenderer").d("videoId");
        }catch(Throwable e){}
        if(!TextUtils2.isEmpty((CharSequence) videoId)) {
            return videoId;
        }

        throw new ParsingException("Could not get video Id");
    }
    @Override
    String getThumbnailUrl() {
        return super.getThumbnailUrl();
    }
    @Override
    long getDuration() {
        try {
            String annotation = JsonTextUtils.getText(json.c("playlistSegmentRenderer").c("segmentAnnotation"));
            if(!TextUtils2.isEmpty((CharSequence) annotation)) {
                return parseDuration(annotation.split("")[0]);
            }
        }catch(Throwable e){}
        return 0;
    }
    @Override
    long getViewCount() {
        return 0;
    }

    @Override
    boolean isPlayable() {
        try{
            if(json.e("isPlayable") && json.b("isPlayable"))return true;
            else return false;
        }catch(Throwable e){
            return true;
        }

    }

}
