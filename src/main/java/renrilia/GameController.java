package renrilia;

import renrilia.midi.Player;
import renrilia.midi.ScaleMapper;
import renrilia.midi.SchedulingPlayer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Line2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;

public class GameController implements MouseController, KeyListener, WindowListener {

    private GuiBase parent;
    private MenuController menu;

    private int width, height;
    private ArrayList<Note> footprints; // notes played so far, drawn as footprints
    private ArrayList<KeyChange> keyChanges; // upcoming key changes, sorted by time
    private ArrayList<ScreenFlash> screenFlashes;
    private Note currentNote;
    private float playerPosition; //the current location of the player, measured from the left edge of screen 0
    private final int basePitch = 60; //middle C
    private long totalMillis = 0, nextStepBonusMillis = 0;

    // Modules
    private OnScreenKeyboard osk;
    private Scoreboard scoreboard;
    private String levelFile; // stores the filename of the current level
    private Level currentLevel;

    // Difficulty parameters, set from the current level's metadata
    private static int CURRENT_KEY; // in semitone numbers (0=C, 1=C# (Db), 2=D, ...)
    private static int MAX_STORED_NOTES = 10;
    private static long MILLIS_PER_STORED_NOTE = 400;
    private static int MAX_SPACE_BETWEEN_NOTES = 400; // In pixels, anything more and you get a pause
    private static long MILLIS_BEFORE_STEP_BONUS = 100;
    private static long MILLIS_STARTUP_SILENCE = 11100;
    public static int MAX_INTERVAL = 7; // Maximum allowed interval in semitones if no leaps is on (default=7)
    private static double SCROLL_SPEED = 0.07; // The speed that the level scrolls at. 1.0 = 1 px/msec
    private static final int BASE_OCTAVE = 4; // Octave that is drawn without vertical offset
    private static int MIN_OCTAVE, MAX_OCTAVE; // Octave range allowed in the level
    private static int currentOctave; // Set from the level, changed with the arrow keys while playing.
    public static Sprite noteImage = SpriteStore.get().getSprite(GameController.FOREGROUND_FILES + "note.png");

    //Handicaps, set from the settings screen
    private boolean HANDICAP_NO_LEAPS; // Is this handicap on?
    private boolean HANDICAP_MAX_NOTES; // Is there a max number of notes played in a given time period?
    private boolean HANDICAP_NO_DISSONANCE;
    private boolean HANDICAP_SHOW_LETTERS_ON_NOTES;

    // Line segment state
    private boolean nextClickIsLineEnd;    // Is the next click going to draw a line instead of a point?
    private int lineSegmentStartX;         // The start x position of a line to be drawn
    private int lineSegmentStartY;         // The start y position of a line to be drawn
    private boolean lineCollision;         // Should we set the entire line to be obstacle-colored?

    private int lastNote = -1; // the last note played (used to calculate allowed leaps) (-1 so that the first playable note is always allowed)
    private int storedNotes = MAX_STORED_NOTES; // The current number of notes the player can press immediately
    private long millisUntilStoredNote = MILLIS_PER_STORED_NOTE; // The milliseconds remaining before the player gets another stored note

    // Collision offsets, can be adjusted based on appearance of title bar and size
    private static final int COLLISION_X_OFFSET = 2;
    private static final int COLLISION_Y_OFFSET = 28;
    private static final int COLLISION_Y_OFFSET_NO_TITLEBAR = 6;

    private static final int OCTAVE_JUMP_IN_PIXELS = 350;

    // Directories
    public static final String BACKGROUND_FILES = "resources/background/";
    public static final String FOREGROUND_FILES = "resources/foreground/";
    public static final String LEVEL_FILES = "resources/levels/";
    public static final String MIDI_FILES = "resources/midi/";

    // Misc
    private boolean resultsScreenShowing;
    private boolean gameStarted; // don't start updating before this, since still setting stuff up

    public GameController(GuiBase _parent, String level, boolean[] settings, MenuController menu) throws IOException, InterruptedException {
        this.parent = _parent;
        this.menu = menu;

        HANDICAP_NO_LEAPS = settings[0];
        HANDICAP_MAX_NOTES = settings[1];
        HANDICAP_NO_DISSONANCE = settings[2];
        HANDICAP_SHOW_LETTERS_ON_NOTES = settings[3];
        boolean isReplay = settings[4];

        width = 800;
        height = 600;

        footprints = new ArrayList<>();
        keyChanges = new ArrayList<>();
        screenFlashes = new ArrayList<>();
        currentNote = null;
        nextClickIsLineEnd = false;
        lineSegmentStartX = -1;
        lineSegmentStartY = -1;

        // Populate obstacles, collectibles and background
        currentLevel = new Level(width, height, this);
        levelFile = level;
        loadLevel(LEVEL_FILES + level, isReplay);
        playerPosition = Float.valueOf(currentLevel.getMetadata()[12]);

        // Set up modules
        initSound();

        // There are 20 slots, indexed by the note number from osk.getPlayedNote; keyReleased
        // clears them by a fixed key-code-to-index table that must match that mapping.
        keysDown = new boolean[20];
        Arrays.fill(keysDown, false);

        if(HANDICAP_NO_DISSONANCE) {
            osk = new OnScreenKeyboard(CURRENT_KEY, currentOctave, scale);
        } else {
            osk = new OnScreenKeyboard(OnScreenKeyboard.NO_TONIC_LIMIT, currentOctave, scale); // empty set of dissonances
        }

        scoreboard = new Scoreboard(screenFlashes);
    }

    public void start() {
        sequencer.start();
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The position is reset after the sequencer starts and the 150 ms sleep, so the view
        // begins at the metadata start point (entry 12).
        playerPosition = Float.valueOf(currentLevel.getMetadata()[12]);

        gameStarted = true;
    }

    public void initSound() {
        try {
            MidiDevice device = null;
            MidiDevice.Info[] info = MidiSystem.getMidiDeviceInfo();
            MidiDevice[] devices = new MidiDevice[info.length];
            for (int i = 0; i < info.length; i++) {
                devices[i] = MidiSystem.getMidiDevice(info[i]);
                // Only the first Synthesizer device is used. If there is none, device stays null
                // and initSound(Synthesizer) throws; the catch only prints it, so midi stays
                // unset.
                if (devices[i] instanceof Synthesizer) {
                    device = devices[i];
                    break;
                }
            }
            initSound((Synthesizer) device);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
    
    private void initSound(Synthesizer device) throws Exception
    {
        device.open();
        
        device.getChannels()[1].programChange(4);
        // Metadata entries 12 and 13 are passed to the player; entry 12 is also the player's start
        // position.
        this.midi = new SchedulingPlayer(device.getReceiver(), Float.valueOf(currentLevel.getMetadata()[12]), Float.valueOf(currentLevel.getMetadata()[13]));
        midi.setVelocity(80);
        scales = new ScaleMapper();
        scales.setScale("C Major");

        ((SchedulingPlayer) this.midi).setOutputFile(GameController.MIDI_FILES + "output_" + this.levelFile + ".midi");

        ((SchedulingPlayer) this.midi).setUpSequence(sequencer);

        System.out.println("The latency is " + device.getLatency());
    }

    // draw 'footprints'
    private void drawFootprint(Graphics2D g, int x, int y) {
        for (int i = 0; i < footprints.size(); i++) {
            g.setColor(new Color(0x7F, 0x7F, 0x7F));
            Note note = footprints.get(i);
            note.drawComponent(g, x,  y);
        }
        for (int i = 0; i < footprints.size(); i++) {
            Note note = footprints.get(i);
            if (i != 0) {
                Note note2 = footprints.get(i-1);
                g.setColor(Color.black);
                g.drawLine(note2.getX() + x, note2.getY() + y, note.getX() + x, note.getY() + y);
            }
        }
    }

    /** Draws a line that represents the current playing position.
     *  Also draws the current note above it, if any. */
    private void drawPlayerPosition(Graphics2D g, int x, int y) {
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1.0f));
        g.drawLine(Math.round(x + playerPosition), 0, Math.round(x + playerPosition), (3*height)/4);

        // Draw the current note above the line
        if(currentNote != null) {
            currentNote.drawComponent(g, x, y);
        }
    }

    // draw staff with 5 lines and space between lines is 70
    private void drawStaff(Graphics2D g, int x, int y) {
        // The 5 horizontal lines, and the barline at the end
        // set thickness of Staff, at 70 interval, black.
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(4.0f));
        for(int i = 0; i < 5; i++)
        {
            g.drawLine(0, 80+70*i, width, 80+70*i);
        }
        g.fillRect(x + currentLevel.getNumScreens()*width-20, 80, 20, 280); // Draw end barline
        g.fillRect(x + currentLevel.getNumScreens()*width-40, 80, 10, 280); // Draw end barline
    }

    // draw result screen.
    private void drawResultsScreen(Graphics2D g, int x, int y) {
        g.setColor(new Color(0xE2, 0xA2, 0x58));
        g.fillRect(100, 30, width-200, height-250);
        g.setColor(Color.black);
        g.setFont(new Font("Arial", Font.PLAIN, 32));
        g.drawString("Level complete!", 300, 70);

        g.setFont(new Font("Arial", Font.PLAIN, 24));
        g.drawString("Points:", 250, 120);
        g.drawString(String.valueOf(scoreboard.getPoints()), 550, 120);
        g.drawString("Collisions:", 250, 160);
        g.drawString(String.valueOf(scoreboard.getCollisions()), 550, 160);
        g.drawString("Long pauses:", 250, 200);
        g.drawString(String.valueOf(scoreboard.getPauses()), 550, 200);

        g.drawString("Press ESCAPE to exit", 270, 350);
    }


    // Handles a note played by the player
    private void notePlayed(int note) {
        // Check if during intro
        if(totalMillis < MILLIS_STARTUP_SILENCE) {
            synchronized (screenFlashes) {
                screenFlashes.add(new ScreenFlash(680, 15, "Can't play", 1000));
                screenFlashes.add(new ScreenFlash(680, 35, "during", 1000));
                screenFlashes.add(new ScreenFlash(680, 55, "introduction", 1000));
            }
            return;
        }
        
        // Check the NoNps handicap
        if(HANDICAP_MAX_NOTES && storedNotes <= 0) {
            synchronized (screenFlashes) {
                screenFlashes.add(new ScreenFlash(680, 15, "Slow down!", 1000));
            }
            return;
        }

        // Check the NoLeaps handicap
        int diff = Math.abs(note - lastNote);
        if(HANDICAP_NO_LEAPS && (diff > MAX_INTERVAL) && lastNote != -1) {
            synchronized (screenFlashes) {
                screenFlashes.add(new ScreenFlash(680, 15, "Can't jump", 1000));
                screenFlashes.add(new ScreenFlash(680, 35, "that far", 1000));
            }
            return;
        }

        // Check if dissonant
        if(osk.getDissonances().contains(note)) {
            synchronized (screenFlashes) {
                screenFlashes.add(new ScreenFlash(680, 15, "Not allowed", 1000));
                screenFlashes.add(new ScreenFlash(680, 35, "in this song", 1000));
            }
            return;
        }

        // Give one point if played in step - must be played long enough after the previous one
        if(diff <= 2 && diff > 0 && totalMillis > nextStepBonusMillis)
        {
            scoreboard.addPoints(1);
            nextStepBonusMillis = totalMillis + MILLIS_BEFORE_STEP_BONUS;
        }

        // Set as last note
        lastNote = note;

        // turn down stored notes.
        storedNotes--;

        // Update on-screen keyboard
        osk.setCenterNote(note);

        // Place a note on the staff
        int notepos = notePositionAlgorithm(note, CURRENT_KEY, scale == OnScreenKeyboard.Scale.MINOR);
        scoreboard.recordNotepos(notepos); // for scoreboard (notedistance)
        int newNoteX = Math.round(playerPosition);
        // Each staff position is 35 px (half of the 70 px line spacing), measured up from y=430.
        // Each octave above BASE_OCTAVE moves the note up by OCTAVE_JUMP_IN_PIXELS, the same
        // amount drawComponent shifts the view. Example: notepos 2 in octave 5 gives 430-70-350 =
        // 10.
        int newNoteY = 430 - (35 * notepos) - (currentOctave - BASE_OCTAVE)*OCTAVE_JUMP_IN_PIXELS;
        Line2D.Float collisionLine = null;

        currentNote = new Note(newNoteX, newNoteY, note, Color.GRAY, HANDICAP_SHOW_LETTERS_ON_NOTES);
        footprints.add(currentNote);

        // Determine if there's a collision with any surface (Like a wall)
        if(footprints.size() > 1) {
            Note previousNote = footprints.get(footprints.size()-2);
            collisionLine = new Line2D.Float(previousNote.getX(), previousNote.getY(), newNoteX, newNoteY);

            // Check for pause
            if (newNoteX - previousNote.getX() > MAX_SPACE_BETWEEN_NOTES) {
                scoreboard.pause();
            }
        }

        // Start out saying there isn't a collision
        lineCollision = false;
        Collectible toRemove = null;

        // Collision detection tests
        // ArrayList iterator throws an error if something is removed in a loop, lock to disallow
        // to be on the safe side
        List<Obstacle> obstacles = currentLevel.getObstacles();
        synchronized (obstacles) {
            for (Obstacle o : obstacles)
            {
                // Check a 30 pixel area around the new note
                if (o.pointCollision(newNoteX, newNoteY, 30))
                {
                    if (o instanceof Collectible)
                    {
                        // Must be exact match to collect
                        if(o.pointCollision(newNoteX, newNoteY, 1)) {
                            toRemove = (Collectible) o;
                            currentNote.setColor(new Color(0x8C, 0xFB, 0x8C));
                        }
                        else
                        {
                            // Collectibles don't count as collisions, so keep looking
                            continue;
                        }
                    }
                    else
                    {
                        currentNote.setColor(Color.RED);
                        scoreboard.collide();
                    }

                    // Break - shouldn't be more than 1 collision and there's already been a collision
                    break;
                }

                if(collisionLine != null)
                {
                    if (o.lineCollision(collisionLine))
                    {
                        if(o instanceof Collectible)
                        {
                            continue;
                        }

                        lineCollision = true;
                        currentNote.setColor(Color.RED);
                        scoreboard.collide();

                        // Break - shouldn't be more than 1 collision and there's already been a collision
                        break;
                    }
                }
            }

            // get 100 points to collect collectable items
            if(toRemove != null) {
                obstacles.remove(toRemove);
                scoreboard.addPoints(100);
            }
        }

        // play the selected note.
        playOwnNote(note + basePitch + (12*(currentOctave - BASE_OCTAVE)), 1000, 100);
    }

    // Algorithm to calculate which position the note should go onto the staff
    private int notePositionAlgorithm(int note, int currentKey, boolean isMinor) {

        // NOTE_POSITION_SHARP is indexed by pitch class, so the note must be non-negative; a
        // negative note gives a negative index and throws.
        int notepos = Note.NOTE_POSITION_SHARP[note % 12];
        // Only one octave step is added: any note of 12 or more lands 7 staff positions higher, so
        // notes 12 and 24 share a position.
        if (note / 12 > 0) {
            notepos += 7;
        }

        // Convert from relative minor to relative major.
        if(isMinor) {
            currentKey = (currentKey + 3) % 12;
        }

        // Check for sharps/flat depending on key
        note = note % 12;
        if (note == 10 && (currentKey == 5 || currentKey == 10 || currentKey == 3 || currentKey == 8))
        {
            notepos++;
        } else if (note == 3 && (currentKey == 10 || currentKey == 3 || currentKey == 8))
        {
            notepos++;
        } else if (note == 8 && (currentKey == 3 || currentKey == 8))
        {
            notepos++;
        } else if (note == 1 && currentKey == 8)
        {
            notepos++;
        }

        return notepos;
    }

    // set the current octave and change osk.
    private void setOctave(int newOctave) {
        osk.setOctave(newOctave);
        currentOctave = newOctave;
    }

    // draw all
    @Override
    public void drawComponent(Graphics2D g, int x, int y) {
        // Draw the levels horizontally - the 400 is visual offset
        // + 400 means (400, 0) is 0,0
        int topleftx = Math.round((playerPosition - 400));

        // Vertical offset
        int toplefty = 0;
        // The view moves up by one octave jump per octave above BASE_OCTAVE, to match newNoteY in
        // notePlayed.
        toplefty = (currentOctave - BASE_OCTAVE) * OCTAVE_JUMP_IN_PIXELS;

        if(playerPosition < 400) {
            topleftx = 0;
        }
        else if(playerPosition > currentLevel.getNumScreens()*width - 400) {
            topleftx = width*(currentLevel.getNumScreens()-1);
        }

        // Draw background and staff separately
        currentLevel.drawBackground(g, topleftx, toplefty);
        drawStaff(g, -topleftx, toplefty);

        currentLevel.drawForeground(g, topleftx, toplefty);
        currentLevel.drawObstacles(g, -topleftx, toplefty);
        drawFootprint(g, -topleftx, toplefty);
        drawPlayerPosition(g, -topleftx, toplefty);
        g.setColor(Color.white);
        // The lower panel is painted over the level, so the keyboard and scoreboard below it stay
        // readable at any octave offset.
        g.fillRect(0, 450, 800, 150); //draw white background at the bottom
        currentLevel.drawTickMarks(g, topleftx, y);

        // draw osk.
        osk.drawComponent(g, 0, (3*height)/4 + 10); // Keyboard is at 3/4 of the window, shift down a bit
        // draw scoreboard.
        scoreboard.drawComponent(g, 45, 490);

        if(resultsScreenShowing) {
            drawResultsScreen(g,0,0);
        }

        // Draw screen flashes
        synchronized (screenFlashes) {
            for (ScreenFlash sf : screenFlashes) {
                sf.drawComponent(g, x, y);
            }
        }
    }
    private boolean[] keysDown;
    
    @Override
    public void update(long elapsedTime) {
        // don't start updating before player pressed OK
        if(resultsScreenShowing || !gameStarted) {
            return;
        }

        totalMillis += elapsedTime;

        // Update screen flashes and remove if done
        HashSet<ScreenFlash> toRemove = new HashSet<>();
        synchronized (screenFlashes) {
            for(ScreenFlash sf : screenFlashes) {
                sf.update(elapsedTime);
                if(sf.isDone()) {
                    toRemove.add(sf);
                }
            }
            for(ScreenFlash sf : toRemove) {
                screenFlashes.remove(sf);
            }
        }

        // Check for key changes
        if (!keyChanges.isEmpty()) {
            KeyChange nextChange = keyChanges.get(0);
            // Only one key change is applied per update, even if several are already due.
            // keyChanges must stay sorted by time so that index 0 is always the next change.
            if (totalMillis > nextChange.millis) {
                CURRENT_KEY = nextChange.targetKey;
                scale = nextChange.isMinor ? OnScreenKeyboard.Scale.MINOR : OnScreenKeyboard.Scale.MAJOR;

                // A tonic of NO_TONIC_LIMIT marks the no-dissonance handicap as off, so the keyboard
                // keeps its empty dissonance set.
                if(osk.getTonic() != OnScreenKeyboard.NO_TONIC_LIMIT) { // No dissonance handicap
                    osk.setTonicAndScale(CURRENT_KEY, scale);
                }

                synchronized (screenFlashes) {
                    screenFlashes.add(new ScreenFlash(680, 15, "Key change!", 3000));
                }

                keyChanges.remove(0);
            }
        }

        // Check if highlights should be turned on
        if(!osk.highlightsOn() && totalMillis > MILLIS_STARTUP_SILENCE) {
            osk.toggleHighlights(true);
        }

        // Tick the counter for playing notes
        millisUntilStoredNote -= elapsedTime;
        // Repeat in case of big changes in time
        while(millisUntilStoredNote < 0)
        {
            // Add stored notes
            if(storedNotes < MAX_STORED_NOTES) {
                storedNotes += 1;
            }

            millisUntilStoredNote += MILLIS_PER_STORED_NOTE;
        }

        // Move forward.
        playerPosition += (elapsedTime * SCROLL_SPEED);

        // Check for end of level
        if(!resultsScreenShowing && playerPosition > currentLevel.getNumScreens()*width) {
            resultsScreenShowing = true;
        }

        // Update objects
        currentLevel.update(elapsedTime);
    }

    private void playOwnNote(int key, int duration, int volume) {
        try {
            this.midi.setChannel(1);
            this.midi.setDuration(duration);
            this.midi.controlChange(7, volume);
            ((SchedulingPlayer)this.midi).play(key, sequencer.getTickPosition());
        } catch (InvalidMidiDataException e) {
            e.printStackTrace();
        }
    }

    OnScreenKeyboard.Scale scale;
    private ScaleMapper scales;
    private Player midi;
    private Sequencer sequencer;
    private Sequence sequence;
    public void loadMidiFile(File file) throws IOException {
        try {
            this.sequence = MidiSystem.getSequence(file);
            // Metadata entry 14 is the count of base tracks; the track at that index is the one
            // removed below.
            int numBaseTracks = Integer.valueOf(currentLevel.getMetadata()[14]);
            Track[] tracks = this.sequence.getTracks();
            // A track is removed only when there are more than numBaseTracks+2; with exactly that
            // many or fewer, the sequence plays unchanged.
            if(tracks.length > (numBaseTracks+2)) {
                this.sequence.deleteTrack(tracks[numBaseTracks]);
            }

            this.sequencer = MidiSystem.getSequencer();
            this.sequencer.open();
            this.sequencer.setSequence(this.sequence);
        } catch (MidiUnavailableException | InvalidMidiDataException e) {
            throw new IOException(e);
        }
    }

    private void loadLevel(String filename, boolean isReplay) throws IOException
    {
        // set boolean gameStarted for pausing updates, render still goes
        // game should start when player presses "OK".
        gameStarted = false;

        // Load background and obstacles
        currentLevel.loadLevel(filename, isReplay);
        
        // Set difficulty variables
        String[] meta = currentLevel.getMetadata();
        MAX_STORED_NOTES = Integer.parseInt(meta[0]);
        MILLIS_PER_STORED_NOTE = Integer.parseInt(meta[1]);
        MAX_SPACE_BETWEEN_NOTES = Integer.parseInt(meta[2]);
        MILLIS_STARTUP_SILENCE = Integer.parseInt(meta[3]);
        MAX_INTERVAL = Integer.parseInt(meta[4]);
        CURRENT_KEY = Integer.parseInt(meta[5]);
        SCROLL_SPEED = Double.parseDouble(meta[6]);
        MIN_OCTAVE = Integer.parseInt(meta[7]);
        MAX_OCTAVE = Integer.parseInt(meta[8]);
        currentOctave = Integer.parseInt(meta[9]);
        int scaleAsInt = Integer.parseInt(meta[10]);
        // Any scale value other than 1 falls back to major.
        switch (scaleAsInt) {
            case 0:  scale = OnScreenKeyboard.Scale.MAJOR;
                     break;
            case 1:  scale = OnScreenKeyboard.Scale.MINOR;
                     break;
            default: scale = OnScreenKeyboard.Scale.MAJOR;
                     break;
        }

        // Parse key changes, each given as "key,isMinor,millis"
        List<String> stringKeyChanges = currentLevel.getKeyChanges();
        for (String oneChange : stringKeyChanges) {
            // Each key change is "key,isMinor,millis", where only 1 means minor.
            String[] splitted = oneChange.split(",");
            int newKey = Integer.parseInt(splitted[0]);
            boolean isMinor = Integer.parseInt(splitted[1]) == 1;
            long millis = Long.parseLong(splitted[2]);
            keyChanges.add(new KeyChange(newKey, isMinor, millis));
        }
        // The list is sorted so that update() can look only at its head; this relies on KeyChange
        // ordering by time.
        Collections.sort(keyChanges);

        // player starts with max stored notes
        storedNotes = MAX_STORED_NOTES;
        millisUntilStoredNote = MILLIS_PER_STORED_NOTE;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }
    @Override
    public void mouseMoved(MouseEvent e) {
    }
    @Override
    public void mouseClicked(MouseEvent e) {
    }
    @Override
    public void mouseEntered(MouseEvent e) {
    }
    @Override
    public void mouseExited(MouseEvent e) {
    }
    @Override
    public void mousePressed(MouseEvent e) {
    }
    @Override
    public void mouseReleased(MouseEvent e) {
    }



    @Override
    public void keyPressed(KeyEvent e) {
        try {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                this.sequencer.stop();
                ((SchedulingPlayer)this.midi).closeOutputFile(this.sequencer);
                menu.levelEnded();
            } else if (!resultsScreenShowing) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER: case KeyEvent.VK_A: case KeyEvent.VK_D: case KeyEvent.VK_E:
                    case KeyEvent.VK_F: case KeyEvent.VK_G: case KeyEvent.VK_H: case KeyEvent.VK_J: case KeyEvent.VK_K:
                    case KeyEvent.VK_L: case KeyEvent.VK_O: case KeyEvent.VK_P:
                    case KeyEvent.VK_S: case KeyEvent.VK_T: case KeyEvent.VK_U: case KeyEvent.VK_W:
                    case KeyEvent.VK_Y: case KeyEvent.VK_SEMICOLON: case KeyEvent.VK_QUOTE: case KeyEvent.VK_CLOSE_BRACKET:
                        int note = osk.getPlayedNote(Character.toLowerCase(e.getKeyChar())); // 'A' means press C!
                        if(note != -1) {
                            // keysDown blocks auto-repeat from key-held events, so a held key
                            // plays its note only once until it is released.
                            if(!keysDown[note]) {
                                notePlayed(note);
                            }

                            keysDown[note] = true;
                        }
                        break;
                    case KeyEvent.VK_LEFT:
                        if(currentOctave > MIN_OCTAVE) {
                            setOctave(currentOctave - 1);
                        }
                        break;
                    case KeyEvent.VK_RIGHT:
                        // Octave changes stay within MIN_OCTAVE..MAX_OCTAVE from the level
                        // metadata.
                        if(currentOctave < MAX_OCTAVE) {
                            setOctave(currentOctave + 1);
                        }
                        break;
                }
            }
        }catch(Exception e1) {
            System.out.println(e1);
        }

    }
    @Override
    public void keyReleased(KeyEvent e) {
        try {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_ENTER: keysDown[19] = false; break;
                // keyReleased handles ESC even on the results screen and ends the process
                // there. keyPressed has already sent ESC to menu.levelEnded.
                case KeyEvent.VK_ESCAPE: System.exit(0); break;
                case KeyEvent.VK_SEMICOLON: keysDown[16] = false; break;
                case KeyEvent.VK_A: keysDown[0] = false; break; //a = C
                case KeyEvent.VK_D: keysDown[4] = false; break; //d = E
                case KeyEvent.VK_E: keysDown[3] = false; break; //e = Eb
                case KeyEvent.VK_F: keysDown[5] = false; break; //f = F
                case KeyEvent.VK_G: keysDown[7] = false; break; //g = G
                case KeyEvent.VK_H: keysDown[9] = false; break; //h = A
                case KeyEvent.VK_J: keysDown[11] = false; break; //j = B
                case KeyEvent.VK_K: keysDown[12] = false; break; //k = C
                case KeyEvent.VK_L: keysDown[14] = false; break; //l = D
                case KeyEvent.VK_O: keysDown[13] = false; break; //o = Db
                case KeyEvent.VK_P: keysDown[15] = false; break; //p = D#
                case KeyEvent.VK_S: keysDown[2] = false; break; //s = D
                case KeyEvent.VK_T: keysDown[6] = false; break; //t = F#
                case KeyEvent.VK_U: keysDown[10] = false; break; //u = A#
                case KeyEvent.VK_W: keysDown[1] = false; break; //w = C# (Db),
                case KeyEvent.VK_Y: keysDown[8] = false; break; //y = G#
                case KeyEvent.VK_QUOTE: keysDown[17] = false; break;
                case KeyEvent.VK_CLOSE_BRACKET: keysDown[18] = false; break;
             
            }
        }catch(Exception e1) {
                System.out.println(e1);
        }
    }
    @Override
    public void keyTyped(KeyEvent e) {
    }
    @Override
    public void windowActivated(WindowEvent event) {
    }
    @Override
    public void windowClosed(WindowEvent event) {
    }
    @Override
    public void windowClosing(WindowEvent event) {
    }
    @Override
    public void windowDeactivated(WindowEvent event) {
    }
    @Override
    public void windowDeiconified(WindowEvent event) {
    }
    @Override
    public void windowIconified(WindowEvent event) {
    }
    @Override
    public void windowOpened(WindowEvent event) {
    }
    
}
