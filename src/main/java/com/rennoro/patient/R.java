package com.rennoro.patient;

public final class R {
  private R() {
  }

  public static final class array {
    public static int com_google_android_gms_fonts_certs = 0x7f030000;

    public static int com_google_android_gms_fonts_certs_dev = 0x7f030001;

    public static int com_google_android_gms_fonts_certs_prod = 0x7f030002;

    private array() {
    }
  }

  public static final class color {
    public static int error = 0x7f060004;

    public static int ic_launcher_background = 0x7f060005;

    public static int primary = 0x7f060008;

    public static int primary_dark = 0x7f060009;

    public static int success = 0x7f06000a;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_clinic_background = 0x7f080007;

    public static int ic_launcher_clinicq_background = 0x7f080008;

    public static int ic_launcher_foreground = 0x7f080009;

    public static int ic_launcher_foreground_rennoro = 0x7f08000a;

    public static int ic_notification = 0x7f08000b;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0c0000;

    public static int ic_launcher_clinic = 0x7f0c0001;

    public static int ic_launcher_clinic_foreground = 0x7f0c0002;

    public static int ic_launcher_clinic_round = 0x7f0c0003;

    public static int ic_launcher_clinicq = 0x7f0c0004;

    public static int ic_launcher_clinicq_background = 0x7f0c0005;

    public static int ic_launcher_clinicq_foreground = 0x7f0c0006;

    public static int ic_launcher_clinicq_round = 0x7f0c0007;

    public static int ic_launcher_round = 0x7f0c0008;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f0d0001;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_RennoRoPatient = 0x7f0e0008;

    private style() {
    }
  }
}
