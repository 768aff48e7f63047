/*
 * Voice-chat operations of a game plugin: joining and leaving rooms, mic and speaker switches, a
 * mode setting, recording, and playing, downloading or translating recorded files by id or local
 * name.
 */
package com.obvanix.sdk.game.platform.interfaces;

public interface GamePluginVoiceAble {

    /**
     * Only this join takes a room type; the team join takes just the id.
     */
    public void PGVJoinNationalRoom(String roomId, int roomType);
    public void PGVJoinTeamRoom(String roomId);
    public void PGVQuitRoom(String roomId);
    public void PGVOpenMic();
    public void PGVCloseMic();
    public void PGVOpenSpeaker();
    public void PGVCloseSpeaker();
    public void PGVSetMode(int mode);
    public void PGVStartRecording();
    public void PGVStopRecording();
    public void PGVCancelRecording();
    public void PGVSetMaxMessageLength(int maxTime);
    public void PGVPlayServerRecordedFile(String fileId, String fileName);
    public void PGVDownRecordedFile(String fileId, String fileName);
    public void PGVPlayLocalRecordedFile(String fileName);
    public void PGVStopPlayRecordedFile();
    public void PGVTranslateRecordedFile(String fileId, int displayLanguage);
    public void PGVLoop();
}
