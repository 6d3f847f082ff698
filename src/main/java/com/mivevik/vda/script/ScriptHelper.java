package com.mivevik.vda.script;

/**
 * The script loaded into every finished page. When one of the page's videos starts playing, the
 * browser is sent to that video's source, so the page finishes on a video link and its download
 * starts.
 */
public class ScriptHelper {

    public static String getScript() {
        return "javascript:(function(){var vs=document.getElementsByTagName('video');"
                + "for(var i=0;i<vs.length;i++){if(vs[i].hooked)continue;vs[i].hooked=true;"
                + "vs[i].addEventListener('play',function(){var s=this.currentSrc||this.src;"
                + "if(s&&s.indexOf('http')==0&&s!=window.location.href){window.location.href=s;}});}})()";
    }
}
