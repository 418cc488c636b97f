package io.realm;

/**
 * Stand-in for the interface Realm's annotation processor generates for
 * com.quarino.android.controltotal.models.pojo.Estudiante: its realmGet$/realmSet$ accessors.
 */
public interface com_quarino_android_controltotal_models_pojo_EstudianteRealmProxyInterface {
    public Integer realmGet$CodigoAlumnoPeriodo();
    public void realmSet$CodigoAlumnoPeriodo(Integer CodigoAlumnoPeriodo);
    public Integer realmGet$codigoPersona();
    public void realmSet$codigoPersona(Integer codigoPersona);
    public String realmGet$codigoCarne();
    public void realmSet$codigoCarne(String codigoCarne);
    public String realmGet$apellido1();
    public void realmSet$apellido1(String apellido1);
    public String realmGet$apellido2();
    public void realmSet$apellido2(String apellido2);
    public String realmGet$nombre1();
    public void realmSet$nombre1(String nombre1);
    public String realmGet$nombre2();
    public void realmSet$nombre2(String nombre2);
    public String realmGet$email();
    public void realmSet$email(String email);
    public String realmGet$fotografia();
    public void realmSet$fotografia(String fotografia);
    public Double realmGet$saldoVencido();
    public void realmSet$saldoVencido(Double saldoVencido);
    public Double realmGet$saldo();
    public void realmSet$saldo(Double saldo);
    public String realmGet$nombreCarrera();
    public void realmSet$nombreCarrera(String nombreCarrera);
    public String realmGet$nombreSeccion();
    public void realmSet$nombreSeccion(String nombreSeccion);
    public String realmGet$genero();
    public void realmSet$genero(String genero);
    public String realmGet$fechaNacimiento();
    public void realmSet$fechaNacimiento(String fechaNacimiento);
    public String realmGet$nombreNacionalidad();
    public void realmSet$nombreNacionalidad(String nombreNacionalidad);
    public String realmGet$fechaInicio();
    public void realmSet$fechaInicio(String fechaInicio);
    public String realmGet$fechaFin();
    public void realmSet$fechaFin(String fechaFin);
    public Integer realmGet$codigoEmpresa();
    public void realmSet$codigoEmpresa(Integer codigoEmpresa);
    public Integer realmGet$tipoEmpresa();
    public void realmSet$tipoEmpresa(Integer tipoEmpresa);
    public Integer realmGet$propiedadSolvencia();
    public void realmSet$propiedadSolvencia(Integer propiedadSolvencia);
    public String realmGet$banner();
    public void realmSet$banner(String banner);
    public String realmGet$banner2();
    public void realmSet$banner2(String banner2);
    public Integer realmGet$codigoEstructura();
    public void realmSet$codigoEstructura(Integer codigoEstructura);
    public String realmGet$urlFotografia();
    public void realmSet$urlFotografia(String urlFotografia);
}
