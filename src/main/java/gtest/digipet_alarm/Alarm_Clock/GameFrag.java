package gtest.digipet_alarm.Alarm_Clock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.LargestFaceFocusingProcessor;

import gtest.digipet_alarm.R;

import java.io.IOException;

/**
 * The wake up game: smile at the front camera. A face counts once when its smiling probability
 * rises past SMILE_THRESHOLD, and again only after it stopped smiling. One smile wins on EASY, two
 * on NORMAL, three on HARD: the ringtone stops, GoodMorning opens and the host closes.
 */
public class GameFrag extends Fragment implements SurfaceHolder.Callback {

    /**
     * The host (AlarmWakeUp) closes itself when the game is won.
     */
    public interface GameFragListener {
        void onCancel();
    }

    private static final float SMILE_THRESHOLD = 0.7f;

    private GameFragListener listener = null;
    private CameraSource cameraSource = null;
    //package visible, so a test can hand faces to it in place of the camera
    FaceDetector detector = null;

    private int smilesNeeded = 0;
    private int smiles = 0;
    private boolean smiling = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (GameFragListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        smilesNeeded = getArguments().getInt(AlarmWakeUp.GAME_DIFFICULTY, AlarmWakeUp.NORMAL) + 1;

        detector = new FaceDetector.Builder(getContext())
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();
        detector.setProcessor(new LargestFaceFocusingProcessor(detector, new SmileTracker()));

        cameraSource = new CameraSource.Builder(getContext(), detector)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .build();

        playAudio(PlayAudio.FX_POOLHEAD_INTRO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_frag, container, false);
        ((SurfaceView) view.findViewById(R.id.Game_camera_preview)).getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //releases the detector too
        cameraSource.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraSource.start(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraSource.stop();
    }

    private void playAudio(String sound){
        Intent poolHeadAudioIntent = new Intent(getContext(), PlayAudio.class);
        poolHeadAudioIntent.putExtra(PlayAudio.AUDIO_COMMAND, PlayAudio.PLAY_AUDIO);
        poolHeadAudioIntent.putExtra(PlayAudio.SOUND_DATA, sound);
        getContext().startService(poolHeadAudioIntent);
    }

    //runs on the main thread
    private void smileDetected(){
        if(smiles >= smilesNeeded || !isAdded()) return;

        if(++smiles < smilesNeeded){
            playAudio(PlayAudio.FX_POOLHEAD_SMILE_DETECTED);
            return;
        }

        //won: stop the ringtone, say good morning and close the wake up screen
        playAudio(PlayAudio.FX_POOLHEAD_SMILES_ACHIEVED);
        getContext().stopService(new Intent(getContext(), BackGroundAudio.class));
        startActivity(new Intent(getContext(), GoodMorning.class));
        listener.onCancel();
    }

    /**
     * Follows the largest face; detections come on the detector's thread.
     */
    private class SmileTracker extends Tracker<Face> {
        @Override
        public void onUpdate(Detector.Detections<Face> detections, Face face) {
            boolean smilingNow = face.getIsSmilingProbability() > SMILE_THRESHOLD;

            if(smilingNow && !smiling){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        smileDetected();
                    }
                });
            }
            smiling = smilingNow;
        }
    }
}
