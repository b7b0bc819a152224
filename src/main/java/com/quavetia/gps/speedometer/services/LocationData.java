/*
 * Builds trip statistics in one shared instance from a stream of location fixes: speeds, distance,
 * elapsed time, hard acceleration and braking warnings, and letter grades with points for comfort
 * and fuel use. Each fix passed to setCurrLocation updates the running state. The getters expose
 * it, converting to miles or kilometres according to AppConfigs.IS_METRIC_SYSTEM_UNIT. The grades
 * are set at the start of each update from averages computed in earlier updates, so they lag the
 * newest fix by one call.
 */
package com.quavetia.gps.speedometer.services;

import android.location.Location;

import com.quavetia.gps.speedometer.AppConfigs;
import com.quavetia.gps.speedometer.utils.LocationsUtils;
import com.quavetia.gps.speedometer.utils.SpeedUtils;

public class LocationData {
    private static LocationData _instance = null;

    /**
     * Each update moves currLocation into prevLocation, and the pair supplies that step's time
     * span, distance and speed.
     */
    private Location currLocation;
    private Location prevLocation;

    /**
     * These stay in the raw units returned by LocationsUtils, and distance sums every step. The
     * int getters convert them through convertSpeed.
     */
    private float currSpeed;
    private float avgSpeed;
    private float maxSpeed;
    private float distance;
    /**
     * Holds a letter from 'A' to 'F'. score1 (fuel) and score2 (comfort) give 50 down to 0 points
     * for their grades.
     */
    private char fuel;
    private int score1;
    private int score2;
    private int warn1;
    private int warn2;
    private int renk;
    private int totalscore;
    private int renk2;
    private double late;
    private double longe;
    /**
     * The speed accepted at the previous evaluation step, which the speed change is measured
     * against.
     */
    private float temp;
    /**
     * Elapsed seconds at the last hard acceleration (lets) and the last hard braking (yets); both
     * start at 0.
     */
    private double lets;
    private double yets;
    private char comfort;
    /**
     * Running mean of |ivme| over steps above 10 km/h, computed from totalacc and countacc.
     */
    private double averageacc;
    private double countacc;
    private double totalacc;
    /**
     * Running mean of the fuel points per counted step, computed from totalfuel and countfuel.
     */
    private double averagefuel;
    private double totalfuel;
    private double countfuel;
    private double ivme;
    private double ivme2;


    /**
     * Sum of the spans between consecutive fixes; dividing by 1000 gives seconds everywhere it is
     * used.
     */
    private long time;
    private double fark;
    /**
     * The value of time at the last evaluation, so evaluation only runs again once time has
     * advanced.
     */
    private double farke;

    private LocationData() {
    }

    /**
     * Creates the instance lazily on the first call; every caller then reads and updates the same
     * trip state.
     */
    public static LocationData getInstance() {
        if (_instance == null) {
            _instance = new LocationData();
        }

        return _instance;
    }

    /**
     * A true IS_METRIC_SYSTEM_UNIT selects mph and false selects km/h, matching the labels from
     * getSpeedUnit and getDistanceUnit.
     */
    private int convertSpeed(float sp) {
        return AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT ? SpeedUtils.toMph(sp) : SpeedUtils.toKmph(sp);
    }
    public long getTime() {
        return time;
    }
    public String getSpeedUnit() {
        return AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT ? "MPH" : "KMH";
    }

    public String getDistanceUnit() {
        return AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT ? "MI" : "KM";
    }

    public int getCurrentSpeed() {
        return convertSpeed(currSpeed);
    }
    public float getDistance() {
        return AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT ? SpeedUtils.toMiles(distance): SpeedUtils.toKM(distance);
    }
    public int getMaxSpeed() {
        return convertSpeed(maxSpeed);
    }
    public double normalspeed() {
        return (currSpeed);
    }
    /**
     * Returns score1 + score2, which ranges from 0 to 100 in steps of 10.
     */
    public int getivme() {
        return totalscore;
    }
    public char getfuel() {
        return fuel;
    }
    public char getcomfort() {
        return comfort;
    }
    /**
     * renk is 0 for comfort grades A–B, 1 for C–D and -1 for E–F; getfuel2 returns the same for
     * the fuel grade through renk2.
     */
    public int getavivme() {
        return renk;
    }
    /**
     * srs and abs return 1 within 3 s of the last hard acceleration or hard braking respectively,
     * and 0 otherwise.
     */
    public int srs() {
        return warn1;
    }
    public int abs() {
        return warn2;
    }
    public float timer() {
        return time;
    }
    public int getfuel2() {
        return renk2;
    }

    public int getAvgSpeed() {
        return convertSpeed(avgSpeed);
    }
    public double getAvg() {
        return (avgSpeed);
    }
    public double getMax() {
        return ((maxSpeed));
    }
    public double getlat() {
        return (late);
    }
    public double getlonge() {
        return (longe);
    }

    public Location getCurrentLocation() {
        return currLocation;
    }
    public Location getPreviousLocation() {
        return prevLocation;
    }

    // Speeds are in m/s; thresholds below correspond to km/h values divided by 3.6
    public void setCurrLocation(Location location) {
        // The first call only stores the fix; nothing else happens until there are two fixes to
        // compare.
        prevLocation = currLocation;
        currLocation = location;
        if (prevLocation != null) {
            late = location.getLatitude();
            longe = location.getLongitude();
            // Speed and distance are ignored for the first 9 s. The check uses time from before
            // this step's span is added.
            if (time/1000f > 9) {
                this.currSpeed = LocationsUtils.getSpeed(this.prevLocation, this.currLocation);
                this.distance += LocationsUtils.calculateDistance(this.prevLocation, this.currLocation);
            }
            this.time += LocationsUtils.timeSpan(this.prevLocation, this.currLocation);

            int timer = (int)((this.time)/(1000f));
            // This step's span alone, in seconds; it is the divisor for the acceleration estimate
            // below.
            double ortasar = (LocationsUtils.timeSpan(this.prevLocation, this.currLocation) / (1000f));

            // Readings at or below 1.667 m/s (6 km/h) count as standing still.
            if (currSpeed <= 1.6666666666666665){
                this.currSpeed = 0;
           }
            // Comfort grade from averageacc: A up to 0.45, B up to 0.65, C up to 0.85, D up to
            // 1.1, E up to 1.25, F above that. The ranges don't overlap; for example, 0.7 gives C,
            // renk 1 and score2 30.
            if (averageacc <= 0.45) {
                this.comfort = 'A';
                this.renk = 0;
                score2 = 50;
            }
            if (averageacc > 0.45 & averageacc <= 0.65) {
                this.comfort = 'B';
                this.renk = 0;
                score2 = 40;
            }
            if (averageacc > 0.65 & averageacc <= 0.85) {
                this.comfort = 'C';
                this.renk = 1;
                score2 = 30;
            }
            if (averageacc > 0.85 & averageacc <= 1.1) {
                this.comfort = 'D';
                this.renk = 1;
                score2 = 20;
            }
            if (averageacc > 1.1 & averageacc <= 1.25) {
                this.comfort = 'E';
                this.renk = -1;
                score2 = 10;
            }
            if (averageacc > 1.25) {
                this.comfort = 'F';
                this.renk = -1;
                score2 = 0;
            }
            // The fuel grade uses the same scheme with bounds 5.5, 6.5, 7.5, 8.5 and 9.5. If
            // averagefuel is NaN, every comparison is false and the previous grade stays.
            if (averagefuel <= 5.5) {
                this.fuel = 'A';
                renk2 = 0;
                score1 = 50;
            }
            if (averagefuel > 5.5 & averagefuel <= 6.5) {
                this.fuel = 'B';
                renk2 = 0;
                score1 = 40;
            }
            if (averagefuel > 6.5 & averagefuel <= 7.5) {
                this.fuel = 'C';
                renk2 = 1;
                score1 = 30;
            }
            if (averagefuel > 7.5 & averagefuel <= 8.5) {
                this.fuel = 'D';
                renk2 = 1;
                score1 = 20;
            }
            if (averagefuel > 8.5 & averagefuel <= 9.5) {
                this.fuel = 'E';
                renk2 = -1;
                score1 = 10;
            }
            if (averagefuel > 9.5) {
                this.fuel = 'F';
                renk2 = -1;
                score1 = 0;
            }

            this.avgSpeed = this.distance / timer;

            // Average speed is total distance over total seconds. If time is still 0, the float
            // division gives NaN or infinity instead of throwing.
            this.avgSpeed = this.distance / (this.time / 1000f);

            // Runs only when time has advanced since the last evaluation and more than 5 s have
            // passed in total.
            if (this.time>farke & this.time/1000f>5) {
                this.fark= (this.currSpeed-this.temp);
                // Estimates acceleration as the speed change since the last accepted speed,
                // divided by this step's seconds. For example, 10 m/s to 13 m/s over 1 s gives
                // 3.0.
                this.ivme2 = this.fark/ortasar;
                // A jump above 10 m/s² keeps the previous accepted speed. This happens before
                // maxSpeed is updated, so such spikes never reach the maximum.
                if (Math.abs(ivme2)>10){
                    this.currSpeed= this.temp;
                }
                if (this.maxSpeed < this.currSpeed) {

                    this.maxSpeed = this.currSpeed;

                }
                // ivme is set to zero for rejected jumps and at 2.78 m/s (10 km/h) or below, so
                // those steps never raise warnings.
                if (Math.abs(ivme2)>10 | this.currSpeed<= (10/3.6)){
                    this.ivme = 0.0f;

                }
                else {
                    this.ivme = ivme2;
                }

                // Above 3.25 m/s² records a hard acceleration, and at or below -4.5 m/s² a hard
                // braking, each as elapsed seconds.
                if (this.ivme>3.25){

                    lets= this.time/1000f;
                }
                if (this.ivme <=-4.5) {

                    yets=this.time/1000f;
                }
                // Warnings stay at 1 for 3 s; braking recorded at 40 s keeps warn2 at 1 until time
                // reaches 43 s.
                if (this.time/1000f < lets+3) {
                    warn1=1;
                }
                else{
                    warn1=0;
                }
                if (this.time/1000f < yets+3 ) {
                    warn2=1;
                }
                else{
                    warn2=0;
                }

                temp=this.currSpeed;
                farke=this.time;
                // Only steps above 10 km/h enter the comfort average.
                if (this.currSpeed > (10f/3.6)){
                    totalacc = totalacc+Math.abs(this.ivme);
                    countacc= countacc+1;
                    averageacc=totalacc/countacc;
                }
                // Acceleration points depend on the speed band (10–60, 60–120, 120–160, 160+ km/h)
                // and the tier (>3, 2–3, 1–2, 0.27–1 m/s²). For example, 20 m/s (72 km/h) at 2.5
                // m/s² adds 40. Each addition also increments countfuel.
                if (this.currSpeed < 16.666666666666668 & this.currSpeed > (10f/3.6)) {
                    if (this.ivme>3) {totalfuel = totalfuel + 40;
                    countfuel=countfuel+1;}
                    if (this.ivme>2 & this.ivme<=3) {totalfuel = totalfuel + 30;
                    countfuel=countfuel+1;}
                    if (this.ivme>1 & this.ivme<=2) {totalfuel = totalfuel + 20;
                    countfuel=countfuel+1;}
                    if (this.ivme>=0.27 & this.ivme<=1) {totalfuel = totalfuel + 10;
                    countfuel=countfuel+1;}
                }
                if (this.currSpeed >= 16.666666666666668 & this.currSpeed < 33.333333333333336) {
                    if (this.ivme>3) {totalfuel = totalfuel + 60;
                    countfuel=countfuel+1;}
                    if (this.ivme>2 & this.ivme<=3) {totalfuel = totalfuel + 40;
                    countfuel=countfuel+1;}
                    if (this.ivme>1 & this.ivme<=2) {totalfuel = totalfuel + 25;
                    countfuel=countfuel+1;}
                    if (this.ivme>=0.27 & this.ivme<=1) {totalfuel = totalfuel + 15;
                    countfuel=countfuel+1;}
                }
                if (this.currSpeed >= 33.333333333333336 & this.currSpeed < 44.44444444444444) {
                    if (this.ivme>3) {totalfuel = totalfuel + 80;
                    countfuel=countfuel+1;}
                    if (this.ivme>2 & this.ivme<=3) {totalfuel = totalfuel + 50;
                    countfuel=countfuel+1;}
                    if (this.ivme>1 & this.ivme<=2) {totalfuel = totalfuel + 30;
                    countfuel=countfuel+1;}
                    if (this.ivme>=0.27 & this.ivme<=1) {totalfuel = totalfuel + 20;
                    countfuel=countfuel+1;}
                }
                if (this.currSpeed >= 44.44444444444444) {
                    if (this.ivme>3) {totalfuel = totalfuel + 100;
                    countfuel=countfuel+1;}
                    if (this.ivme>2 & this.ivme<=3) {totalfuel = totalfuel + 60;
                    countfuel=countfuel+1;}
                    if (this.ivme>1 & this.ivme<=2) {totalfuel = totalfuel + 35;
                    countfuel=countfuel+1;}
                    if (this.ivme>=0.27 & this.ivme<=1) {totalfuel = totalfuel + 25;
                    countfuel=countfuel+1;}
                }
                // Near-constant speed (0 to 0.27 m/s²) adds fewer points. The lowest is 3 at 60–80
                // km/h, rising to 25 at 200 km/h and above.
                if (this.ivme>=0 & this.ivme<0.27) {
                    if (this.currSpeed < 8.333333333333334 & this.currSpeed > (10f/3.6)) {totalfuel = totalfuel + 6;
                    countfuel=countfuel+1;}
                    if (this.currSpeed >= 8.333333333333334 & this.currSpeed < 16.666666666666668) {totalfuel = totalfuel + 5;
                    countfuel=countfuel+1;}
                    if (this.currSpeed >= 16.666666666666668 & this.currSpeed < 22.22222222222222) {totalfuel = totalfuel + 3;
                    countfuel=countfuel+1;}
                    if (this.currSpeed >= 22.22222222222222 & this.currSpeed < 27.77777777777778) {totalfuel = totalfuel + 5;
                    countfuel=countfuel+1;}
                    if (this.currSpeed >= 27.77777777777778 & this.currSpeed < 33.333333333333336) {totalfuel = totalfuel + 6;
                    countfuel=countfuel+1;}
                    if (this.currSpeed >= 33.333333333333336 & this.currSpeed < 38.888888888888886) {totalfuel = totalfuel + 7;
                    countfuel=countfuel+1;}
                    if (this.currSpeed >= 38.888888888888886 & this.currSpeed < 44.44444444444444) {totalfuel = totalfuel + 9;
                    countfuel=countfuel+1;}
                    if (this.currSpeed >= 44.44444444444444 & this.currSpeed < 55.55555555555556) {totalfuel = totalfuel + 15;
                    countfuel=countfuel+1;}
                    if (this.currSpeed >= 55.55555555555556) {totalfuel = totalfuel + 25;
                    countfuel=countfuel+1;}
                }
                // Slowing down above 10 km/h adds 0 points but still counts, which pulls the
                // average down.
                if (this.currSpeed>(10f/3.6) & this.ivme<0) {totalfuel = totalfuel + 0;
                countfuel=countfuel+1;}
                // Before any step has counted, this is 0/0 and gives NaN.
                averagefuel=totalfuel/countfuel;
                // Adds the points from the grades set at the top of this call, before the averages
                // above were updated.
                this.totalscore = score1+score2;
            }
        }
    }
}
